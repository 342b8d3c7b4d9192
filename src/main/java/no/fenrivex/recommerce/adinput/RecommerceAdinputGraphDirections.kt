package no.fenrivex.recommerce.adinput

import android.os.Bundle
import androidx.navigation.NavDirections
import com.oblera.nmp.foundation.adinput.product.base.AdInputBaseProductState
import no.fenrivex.android.domain.AdInputEditorParams

/** The recommerce ad input graph's entry: the ad editor with its parameters; and an ad's product package page. */
class RecommerceAdinputGraphDirections private constructor() {
    private data class ToRecommerceGraph(val editorParams: AdInputEditorParams) : NavDirections {
        override val actionId: Int = R.id.toRecommerceGraph

        override val arguments: Bundle
            get() = Bundle().apply {
                putLong("adId", editorParams.adId)
                putString("adType", editorParams.adType.name)
                // The whole parameters: what the flow gathered (values, photos, that it comes from the flow).
                putSerializable("params", editorParams)
            }
    }

    private data class ToBaseProduct(val state: AdInputBaseProductState) : NavDirections {
        override val actionId: Int = R.id.toBaseProduct

        override val arguments: Bundle
            get() = Bundle().apply { putSerializable("state", state) }
    }

    companion object {
        fun toRecommerceGraph(editorParams: AdInputEditorParams): NavDirections = ToRecommerceGraph(editorParams)

        fun toBaseProduct(state: AdInputBaseProductState): NavDirections = ToBaseProduct(state)
    }
}

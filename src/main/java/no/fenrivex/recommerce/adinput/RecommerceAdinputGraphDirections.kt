package no.fenrivex.recommerce.adinput

import android.os.Bundle
import androidx.navigation.NavDirections
import no.fenrivex.android.domain.AdInputEditorParams

/** The recommerce ad input graph's entry: the ad editor for the given ad. */
class RecommerceAdinputGraphDirections private constructor() {
    private data class ToRecommerceGraph(val editorParams: AdInputEditorParams) : NavDirections {
        override val actionId: Int = R.id.toRecommerceGraph

        override val arguments: Bundle
            get() = Bundle().apply {
                putLong("adId", editorParams.adId)
                putString("adType", editorParams.adType.name)
            }
    }

    companion object {
        fun toRecommerceGraph(editorParams: AdInputEditorParams): NavDirections = ToRecommerceGraph(editorParams)
    }
}

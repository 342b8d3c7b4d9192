package no.fenrivex.recommerce.landingpage

import android.os.Bundle
import androidx.navigation.NavDirections
import com.oblera.nmp.R

/**
 * The actions of the item-creation landing page. One factory per action, in the shape Safe Args generates.
 */
class LandingPageFragmentDirections private constructor() {
    data class ToItemCreateFlowLanding(
        val link: String,
    ) : NavDirections {
        override val actionId: Int = R.id.toItemCreateFlowLanding

        override val arguments: Bundle
            get() =
                Bundle().apply {
                    putString("link", link)
                }
    }

    companion object {
        fun toItemCreateFlowLanding(
            link: String,
        ): NavDirections = ToItemCreateFlowLanding(link)
    }
}

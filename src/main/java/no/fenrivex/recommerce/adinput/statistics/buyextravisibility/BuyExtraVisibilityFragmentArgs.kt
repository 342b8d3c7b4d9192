package no.fenrivex.recommerce.adinput.statistics.buyextravisibility

import android.os.Bundle
import androidx.navigation.NavArgs

/** The argument of the page that buys extra visibility (recommerce_buy_extra_visibility_graph): the link that names the listing. */
data class BuyExtraVisibilityFragmentArgs(
    val targetUrl: String,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BuyExtraVisibilityFragmentArgs {
            bundle.classLoader = BuyExtraVisibilityFragmentArgs::class.java.classLoader
            val targetUrl = requireNotNull(bundle.getString("targetUrl")) { "Argument \"targetUrl\" is missing and does not have an android:defaultValue" }
            return BuyExtraVisibilityFragmentArgs(targetUrl)
        }
    }
}

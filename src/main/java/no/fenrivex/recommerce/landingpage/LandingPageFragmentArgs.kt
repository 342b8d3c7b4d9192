package no.fenrivex.recommerce.landingpage

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The arguments of the item_create_flow_landing destination, in the shape Safe Args generates; names
 * and defaults are those of its nav graph.
 */
data class LandingPageFragmentArgs(
    val link: String,
) : NavArgs {
    fun toBundle(): Bundle =
        Bundle().apply {
            putString("link", link)
        }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LandingPageFragmentArgs {
            bundle.classLoader = LandingPageFragmentArgs::class.java.classLoader
            require(bundle.containsKey("link")) {
                "Required argument \"link\" is missing and does not have an android:defaultValue"
            }
            val link: String = bundle.getString("link")!!
            return LandingPageFragmentArgs(link)
        }
    }
}

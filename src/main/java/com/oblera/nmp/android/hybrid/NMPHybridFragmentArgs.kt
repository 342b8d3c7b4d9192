/*
 * Carries the hybrid screen's link, bottom-bar flag and title to and from a Bundle under the keys
 * "link", "hideBottomBar" and "title". toBundle writes all three. fromBundle requires a link and
 * falls back to false and null for the other two.
 */
package com.oblera.nmp.android.hybrid

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The arguments of the hybridScreen destination, in the shape Safe Args generates; names
 * and defaults are those of its nav graph.
 */
data class NMPHybridFragmentArgs(
    val link: String,
    val hideBottomBar: Boolean = false,
    val title: String? = null,
) : NavArgs {
    fun toBundle(): Bundle =
        Bundle().apply {
            putString("link", link)
            putBoolean("hideBottomBar", hideBottomBar)
            putString("title", title)
        }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NMPHybridFragmentArgs {
            bundle.classLoader = NMPHybridFragmentArgs::class.java.classLoader
            require(bundle.containsKey("link")) {
                "Required argument \"link\" is missing and does not have an android:defaultValue"
            }
            // A "link" key holding null passes the require check but fails here with a
            // NullPointerException.
            val link: String = bundle.getString("link")!!
            val hideBottomBar: Boolean = if (bundle.containsKey("hideBottomBar")) bundle.getBoolean("hideBottomBar") else false
            // A title key that is present but holds null, as toBundle writes it, reads back as
            // null too.
            val title: String? = if (bundle.containsKey("title")) bundle.getString("title") else null
            return NMPHybridFragmentArgs(link, hideBottomBar, title)
        }
    }
}

package com.oblera.nmp.companyprofile.extendedProfile

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The arguments of the realtorProfile destination, in the shape Safe Args generates; names
 * and defaults are those of its nav graph.
 */
data class RealtorProfileFragmentArgs(
    val link: String,
) : NavArgs {
    fun toBundle(): Bundle =
        Bundle().apply {
            putString("link", link)
        }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RealtorProfileFragmentArgs {
            bundle.classLoader = RealtorProfileFragmentArgs::class.java.classLoader
            require(bundle.containsKey("link")) {
                "Required argument \"link\" is missing and does not have an android:defaultValue"
            }
            val link: String = bundle.getString("link")!!
            return RealtorProfileFragmentArgs(link)
        }
    }
}

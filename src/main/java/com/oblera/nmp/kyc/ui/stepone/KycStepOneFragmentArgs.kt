package com.oblera.nmp.kyc.ui.stepone

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The arguments of the kycStepOneFragment destination, in the shape Safe Args generates; names
 * and defaults are those of its nav graph.
 */
data class KycStepOneFragmentArgs(
    val nextDestinationDeepLink: String,
) : NavArgs {
    fun toBundle(): Bundle =
        Bundle().apply {
            putString("nextDestinationDeepLink", nextDestinationDeepLink)
        }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): KycStepOneFragmentArgs {
            bundle.classLoader = KycStepOneFragmentArgs::class.java.classLoader
            require(bundle.containsKey("nextDestinationDeepLink")) {
                "Required argument \"nextDestinationDeepLink\" is missing and does not have an android:defaultValue"
            }
            val nextDestinationDeepLink: String = bundle.getString("nextDestinationDeepLink")!!
            return KycStepOneFragmentArgs(nextDestinationDeepLink)
        }
    }
}

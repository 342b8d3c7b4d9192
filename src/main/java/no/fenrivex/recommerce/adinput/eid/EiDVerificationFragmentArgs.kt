package no.fenrivex.recommerce.adinput.eid

import android.os.Bundle
import androidx.navigation.NavArgs

/** The eID prompt's argument: the ad under the key "adId", which the destination requires. */
data class EiDVerificationFragmentArgs(
    val adId: Long,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EiDVerificationFragmentArgs {
            bundle.setClassLoader(EiDVerificationFragmentArgs::class.java.classLoader)
            require(bundle.containsKey("adId")) { "Required argument \"adId\" is missing and does not have an android:defaultValue" }
            return EiDVerificationFragmentArgs(bundle.getLong("adId"))
        }
    }
}

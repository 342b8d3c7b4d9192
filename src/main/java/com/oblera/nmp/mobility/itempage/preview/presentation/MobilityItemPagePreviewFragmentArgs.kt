/*
 * Carries the preview screen's two arguments, an ad id and an ad type, to and from a Bundle under
 * the keys "adId" and "adType". toBundle and fromBundle spell the same keys, so renaming a key
 * means changing it in both.
 */
package com.oblera.nmp.mobility.itempage.preview.presentation

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The arguments of the mobilityItemPagePreview destination, in the shape Safe Args generates; names
 * and defaults are those of its nav graph.
 */
data class MobilityItemPagePreviewFragmentArgs(
    val adId: Long,
    val adType: String,
) : NavArgs {
    fun toBundle(): Bundle =
        Bundle().apply {
            putLong("adId", adId)
            putString("adType", adType)
        }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MobilityItemPagePreviewFragmentArgs {
            bundle.classLoader = MobilityItemPagePreviewFragmentArgs::class.java.classLoader
            // Each key is checked before it is read because getLong returns 0 for an absent key. A
            // missing key throws IllegalArgumentException with the message below.
            require(bundle.containsKey("adId")) {
                "Required argument \"adId\" is missing and does not have an android:defaultValue"
            }
            val adId: Long = bundle.getLong("adId")
            require(bundle.containsKey("adType")) {
                "Required argument \"adType\" is missing and does not have an android:defaultValue"
            }
            // The key can be present and still hold null, and then the !! throws
            // NullPointerException.
            val adType: String = bundle.getString("adType")!!
            return MobilityItemPagePreviewFragmentArgs(adId, adType)
        }
    }
}

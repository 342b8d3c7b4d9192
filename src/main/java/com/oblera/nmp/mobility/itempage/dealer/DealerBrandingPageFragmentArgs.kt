/*
 * Carries the dealer branding page's five arguments between a Bundle and typed fields. toBundle
 * and fromBundle use the same five keys, so whatever one writes, the other reads back.
 */
package com.oblera.nmp.mobility.itempage.dealer

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The arguments of the dealerBrandingPage destination, in the shape Safe Args generates; names are
 * those of its nav graph (dealer_branding_page_graph).
 */
data class DealerBrandingPageFragmentArgs(
    val orgId: Long,
    val adType: String,
    val adId: Long,
    val listingType: Boolean,
    val categoryTracking: String,
) : NavArgs {
    fun toBundle(): Bundle =
        Bundle().apply {
            // These keys must match the ones fromBundle reads, or the round trip breaks.
            putLong("orgId", orgId)
            putString("adType", adType)
            putLong("adId", adId)
            putBoolean("listingType", listingType)
            putString("categoryTracking", categoryTracking)
        }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DealerBrandingPageFragmentArgs {
            bundle.classLoader = DealerBrandingPageFragmentArgs::class.java.classLoader
            for (key in listOf("orgId", "adType", "adId", "listingType", "categoryTracking")) {
                // A missing key fails here with IllegalArgumentException. Without this check,
                // getLong and getBoolean would quietly return 0 or false.
                require(bundle.containsKey(key)) {
                    "Required argument \"$key\" is missing and does not have an android:defaultValue"
                }
            }
            // The !! on both strings throws if a key is present but holds null.
            return DealerBrandingPageFragmentArgs(
                orgId = bundle.getLong("orgId"),
                adType = bundle.getString("adType")!!,
                adId = bundle.getLong("adId"),
                listingType = bundle.getBoolean("listingType"),
                categoryTracking = bundle.getString("categoryTracking")!!,
            )
        }
    }
}

/*
 * Moves the segment selector's arguments between a Bundle and typed fields: toBundle writes the
 * three keys, and fromBundle reads them back, requiring only market.
 */
package com.oblera.nmp.mobility.adinput.marketsegmentselector

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavArgs
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarket
import no.fenrivex.android.navigation.getNavArg

/**
 * The arguments of the mobility_market_segment_selector destination, in the shape Safe Args generates; names and
 * defaults are those of the create-ad graph's toMobilityMarketSegmentSelector (NewAdFragmentDirections).
 */
data class MobilityMarketSegmentSelectorFragmentArgs(
    val market: AdInputMarket,
    val userIsVerified: Boolean = false,
    val selectedImages: Array<Uri>? = null,
) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply {
        putParcelable("market", market)
        putBoolean("userIsVerified", userIsVerified)
        putParcelableArray("selectedImages", selectedImages)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MobilityMarketSegmentSelectorFragmentArgs {
            // The class loader is set before reading so the parcelable market and image URIs can
            // be unparcelled with this module's classes.
            bundle.classLoader = MobilityMarketSegmentSelectorFragmentArgs::class.java.classLoader
            // market has no default, so a bundle without it fails here with an
            // IllegalArgumentException.
            require(bundle.containsKey("market")) {
                "Required argument \"market\" is missing and does not have an android:defaultValue"
            }
            return MobilityMarketSegmentSelectorFragmentArgs(
                market = bundle.getNavArg<AdInputMarket>("market"),
                userIsVerified = bundle.getBoolean("userIsVerified", false),
                selectedImages = bundle.getParcelableArray("selectedImages")?.map { it as Uri }?.toTypedArray(),
            )
        }
    }
}

/*
 * Rebuilds the market segment selector's arguments from a navigation Bundle. Only market is
 * required; isUserVerified and selectedImages fall back to false and null when their keys are
 * absent.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.newad

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavArgs
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarket
import no.fenrivex.android.navigation.getNavArg

/**
 * The arguments of the market_segment_selector destination, in the shape Safe Args generates;
 * names and defaults are those of FoundationCreateAdGraphDirections.toMarketSegmentSelector.
 */
data class MarketSegmentSelectorFragmentArgs(
    val market: AdInputMarket,
    val isUserVerified: Boolean = false,
    val selectedImages: Array<Uri>? = null,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MarketSegmentSelectorFragmentArgs {
            // Uses this class's class loader so the stored custom arguments can be unmarshalled
            // when read.
            bundle.classLoader = MarketSegmentSelectorFragmentArgs::class.java.classLoader
            // A bundle without market fails here with IllegalArgumentException, before any value
            // is read.
            require(bundle.containsKey("market")) {
                "Required argument \"market\" is missing and does not have an android:defaultValue"
            }
            val market: AdInputMarket = bundle.getNavArg<AdInputMarket>("market")
            val isUserVerified: Boolean = bundle.getBoolean("isUserVerified", false)
            // selectedImages is read only when its key exists, so a missing key yields null
            // without calling getNavArg.
            val selectedImages: Array<Uri>? = if (bundle.containsKey("selectedImages")) bundle.getNavArg<Array<Uri>?>("selectedImages") else null
            return MarketSegmentSelectorFragmentArgs(market, isUserVerified, selectedImages)
        }
    }
}

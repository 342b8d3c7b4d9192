/*
 * Moves the market selector's arguments to and from a navigation Bundle. toBundle writes the same
 * three keys that fromBundle reads, so a key renamed in one must be renamed in the other;
 * marketGroup is the only required key.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.newad

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavArgs
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarketGroup
import no.fenrivex.android.navigation.getNavArg
import no.fenrivex.android.navigation.putNavArg

/**
 * The arguments of the market_selector destination, in the shape Safe Args generates; names
 * and defaults are those of its nav graph.
 */
data class MarketSelectorFragmentArgs(
    val marketGroup: AdInputMarketGroup,
    val isUserVerified: Boolean = false,
    val selectedImages: Array<Uri>? = null,
) : NavArgs {
    fun toBundle(): Bundle =
        Bundle().apply {
            putNavArg("marketGroup", marketGroup)
            putBoolean("isUserVerified", isUserVerified)
            // selectedImages is written even when null, so after toBundle the key is always
            // present and fromBundle hands it to getNavArg rather than defaulting.
            putNavArg("selectedImages", selectedImages)
        }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MarketSelectorFragmentArgs {
            bundle.classLoader = MarketSelectorFragmentArgs::class.java.classLoader
            // A bundle without marketGroup throws IllegalArgumentException here.
            require(bundle.containsKey("marketGroup")) {
                "Required argument \"marketGroup\" is missing and does not have an android:defaultValue"
            }
            val marketGroup: AdInputMarketGroup = bundle.getNavArg<AdInputMarketGroup>("marketGroup")
            // Gives false when the key is absent, the same result as getBoolean with a false
            // default.
            val isUserVerified: Boolean = if (bundle.containsKey("isUserVerified")) bundle.getBoolean("isUserVerified") else false
            val selectedImages: Array<Uri>? = if (bundle.containsKey("selectedImages")) bundle.getNavArg<Array<Uri>?>("selectedImages") else null
            return MarketSelectorFragmentArgs(marketGroup, isUserVerified, selectedImages)
        }
    }
}

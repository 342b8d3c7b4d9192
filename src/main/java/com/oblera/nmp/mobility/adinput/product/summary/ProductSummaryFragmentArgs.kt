/*
 * Carries the summary's arguments through a Bundle. toBundle writes the ad id, ad type and picked
 * package under fixed keys, and fromBundle reads them back under the same keys, failing at once
 * when any is missing.
 */
package com.oblera.nmp.mobility.adinput.product.summary

import android.os.Bundle
import androidx.navigation.NavArgs
import com.oblera.nmp.mobility.adinput.product.presentation.ProductPackageArgs
import no.fenrivex.android.domain.AdInType

/** The summary's arguments (mobility_product_summary_graph): the ad and the package picked for it. */
data class ProductSummaryFragmentArgs(
    val adId: Long,
    val adType: AdInType,
    val selectedChoice: ProductPackageArgs,
) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply {
        putLong("adId", adId)
        putSerializable("adType", adType)
        putSerializable("selectedChoice", selectedChoice)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProductSummaryFragmentArgs {
            // Lets the bundle find the app's own Serializable classes when it reads them back.
            bundle.setClassLoader(ProductSummaryFragmentArgs::class.java.classLoader)
            // getLong gives 0 for an absent key, so presence is checked first to tell a real 0
            // from a missing id.
            require(bundle.containsKey("adId")) { "Required argument \"adId\" is missing and does not have an android:defaultValue" }
            @Suppress("DEPRECATION")
            val adType = requireNotNull(bundle.getSerializable("adType") as AdInType?) { "Argument \"adType\" is missing" }
            @Suppress("DEPRECATION")
            val selectedChoice = requireNotNull(bundle.getSerializable("selectedChoice") as ProductPackageArgs?) { "Argument \"selectedChoice\" is missing" }
            return ProductSummaryFragmentArgs(bundle.getLong("adId"), adType, selectedChoice)
        }
    }
}

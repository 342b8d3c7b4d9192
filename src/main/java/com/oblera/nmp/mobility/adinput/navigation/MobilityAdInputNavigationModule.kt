/*
 * Registers the vehicle ad input's product-packages navigator and segment-selector navigator as
 * factories. Each lookup builds a new instance of its class.
 */
package com.oblera.nmp.mobility.adinput.navigation

import android.content.Context
import com.oblera.nmp.foundation.adinput.navigation.MarketSegmentSelectorNavigator
import com.oblera.nmp.foundation.adinput.navigation.navController
import com.oblera.nmp.mobility.adinput.R
import com.oblera.nmp.mobility.adinput.product.choice.ProductPackagesNavigator
import com.oblera.nmp.mobility.adinput.product.presentation.ProductPackageArgs
import com.oblera.nmp.mobility.adinput.product.summary.ProductSummaryFragmentArgs
import no.fenrivex.android.domain.AdInType
import org.koin.dsl.module

/** The vehicle ad input's own navigators, which its screens load when they open (loadKoinModules). */
val mobilityAdInputNavigationModule = module {
    // Neither navigator class has fields, so a fresh instance on every get costs nothing and
    // carries no state over.
    factory<ProductPackagesNavigator> { MobilityProductPackagesNavigator() }
    factory<MarketSegmentSelectorNavigator> { MobilityAdInputNavigatorImpl() }
}

/** A picked package opens its summary (toProductSummary, mobility_product_summary_graph). */
private class MobilityProductPackagesNavigator : ProductPackagesNavigator {
    override fun onProductPackageSelected(context: Context, adId: Long, adType: AdInType, productPackageArgs: ProductPackageArgs) {
        // Opens the summary graph with the ad id, ad type and chosen package packed into the
        // summary's argument bundle.
        context.navController().navigate(R.id.mobility_product_summary_graph, ProductSummaryFragmentArgs(adId, adType, productPackageArgs).toBundle())
    }
}

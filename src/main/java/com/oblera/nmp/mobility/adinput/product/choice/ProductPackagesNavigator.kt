/*
 * Declares the callback that acts on a chosen product package, given a context and the ad's id and
 * type.
 */
package com.oblera.nmp.mobility.adinput.product.choice

import android.content.Context
import com.oblera.nmp.mobility.adinput.product.presentation.ProductPackageArgs
import no.fenrivex.android.domain.AdInType

interface ProductPackagesNavigator {
    fun onProductPackageSelected(
        context: Context,
        adId: Long,
        adType: AdInType,
        productPackageArgs: ProductPackageArgs,
    )
}

/*
 * Holds two composable lambdas that draw upsale buy rows from fixed sample data: one with a single
 * row and one with two rows stacked in a column. Each row gets an isLoading flow that completes
 * without emitting anything and a toggle callback that does nothing, so the rows keep their static
 * look and taps have no effect. The duration for every row is taken from a CheckoutChoice built on
 * a default BaseProduct.
 */
package com.oblera.nmp.foundation.adinput.managead.upsale

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.product.model.BaseProduct
import com.oblera.nmp.foundation.adinput.product.model.CheckoutChoice

import kotlinx.coroutines.flow.emptyFlow

import no.fenrivex.android.domain.AdInType

/**
 * Single-row content on a full-width white column, with the row itself also filling the width.
 */
internal val upsaleItemBuyContent: @Composable () -> Unit = {
    Column(
        modifier = Modifier.fillMaxWidth().background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Name, description and price are passed as ready-made text, and emptyFlow() means the row
        // never receives a loading value.
        UpsaleProductItemBuy(
            modifier = Modifier.fillMaxWidth(),
            product = UnselectedProductItemUIModel(
                adType = AdInType.BAP,
                productId = "0",
                name = "Product 1",
                description = "Vi løfter annonsen til toppen av lista " +
                        "og tipser relevante kjøpere",
                iconId = R.drawable.ic_product_bump,
                price = "250 kr",
                selectedDuration = CheckoutChoice(baseProduct = BaseProduct()).availableUpsaleProducts
            ),
            isLoading = emptyFlow(),
            onToggleProductCallback = {},
        )
    }
}

/**
 * Same sample as the single-row version plus a second row. Here the background is applied before
 * fillMaxWidth, which still paints white across the full width.
 */
internal val upsaleItemBuyTwoProductsContent: @Composable () -> Unit = {
    Column(
        modifier = Modifier
            .background(Color.White)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        UpsaleProductItemBuy(
            modifier = Modifier.fillMaxWidth(),
            product = UnselectedProductItemUIModel(
                adType = AdInType.BAP,
                productId = "0",
                name = "Product 1",
                description = "Vi løfter annonsen til toppen av lista " +
                        "og tipser relevante kjøpere",
                iconId = R.drawable.ic_product_bump,
                price = "250 kr",
                selectedDuration = CheckoutChoice(baseProduct = BaseProduct()).availableUpsaleProducts
            ),
            isLoading = emptyFlow(),
            onToggleProductCallback = {},
        )
        // Fixed 10dp gap between the two rows.
        Spacer(modifier = Modifier.size(10.dp))
        // The second row differs from the first only in name and icon, so the two icon variants
        // appear one above the other. Both rows keep productId "0".
        UpsaleProductItemBuy(
            modifier = Modifier.fillMaxWidth(),
            product = UnselectedProductItemUIModel(
                adType = AdInType.BAP,
                productId = "0",
                name = "Product 2",
                description = "Vi løfter annonsen til toppen av lista " +
                        "og tipser relevante kjøpere",
                iconId = R.drawable.ic_product_recommended,
                price = "250 kr",
                selectedDuration = CheckoutChoice(baseProduct = BaseProduct()).availableUpsaleProducts
            ),
            isLoading = emptyFlow(),
            onToggleProductCallback = {},
        )
    }
}

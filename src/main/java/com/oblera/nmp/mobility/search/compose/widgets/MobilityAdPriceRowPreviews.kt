/*
 * Previews MobilityAdPriceRow for each PriceType variant, Total, Monthly and ExclVat, in two
 * previews on the theme's default background. The first preview leaves strikePrice at its default
 * for every row and shows Total and Monthly both with and without a priceOldValue. The second
 * preview repeats the old-price cases with strikePrice set to true, next to an ExclVat row that
 * leaves it unset. Prices are passed as preformatted strings: the value and its suffix are
 * separate arguments, while the old value carries its suffix inline.
 */
package com.oblera.nmp.mobility.search.compose.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.mobility.search.compose.MobilitySearchResultViewState.PriceType
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme

@WarpPreviews
@Composable
private fun AdPriceRowPreview() {
    WarpPreview {
        Column(
            modifier = Modifier.background(WarpTheme.colors.background.default),
            verticalArrangement = Arrangement.spacedBy(WarpDimensions.space2),
            horizontalAlignment = Alignment.Start,
        ) {
            // Total
            MobilityAdPriceRow(
                price = PriceType.Total(
                    priceValue = "199 000",
                    priceSuffix = "kr",
                ),
            )

            // Total with old price
            MobilityAdPriceRow(
                price = PriceType.Total(
                    priceValue = "199 000",
                    priceSuffix = "kr",
                    priceOldValue = "149 000 kr",
                ),
            )

            // Monthly
            MobilityAdPriceRow(
                price = PriceType.Monthly(
                    priceValue = "2 990",
                    priceSuffix = "kr",
                ),
            )

            // Monthly with old price
            MobilityAdPriceRow(
                price = PriceType.Monthly(
                    priceValue = "2 990",
                    priceSuffix = "kr",
                    priceOldValue = "1 990 kr",
                ),
            )

            // ExclVAT
            MobilityAdPriceRow(
                price = PriceType.ExclVat(
                    priceValue = "199 000",
                    priceSuffix = "kr",
                ),
            )
        }
    }
}

/**
 * Uses the same column setup as AdPriceRowPreview, so only the strikePrice flag and the chosen
 * values differ between the two previews.
 */
@WarpPreviews
@Composable
private fun AdPriceRowStrikePreview() {
    WarpPreview {
        Column(
            modifier = Modifier.background(WarpTheme.colors.background.default),
            verticalArrangement = Arrangement.spacedBy(WarpDimensions.space2),
            horizontalAlignment = Alignment.Start,
        ) {
            MobilityAdPriceRow(
                price = PriceType.Total(
                    priceValue = "199 000",
                    priceSuffix = "kr",
                    priceOldValue = "149 000 kr",
                ),
                strikePrice = true,
            )
            MobilityAdPriceRow(
                price = PriceType.Monthly(
                    priceValue = "199 000",
                    priceSuffix = "kr",
                    priceOldValue = "1 990 kr",
                ),
                strikePrice = true,
            )
            // ExclVat is built without priceOldValue and without strikePrice, so it uses the
            // defaults and gives an unstruck row to compare against the two above.
            MobilityAdPriceRow(
                price = PriceType.ExclVat(
                    priceValue = "199 000",
                    priceSuffix = "kr",
                ),
            )
        }
    }
}

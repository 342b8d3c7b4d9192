/*
 * Builds a preview of DefaultBuyNow from a SellingOptions that carries both a buy-now choice and
 * an offers-only choice. Every value is hard-coded.
 */
package no.fenrivex.recommerce.adinput.shipping.page.components

import androidx.compose.runtime.Composable

import no.fenrivex.recommerce.adinput.shipping.api.Bid
import no.fenrivex.recommerce.adinput.shipping.api.BuyNow
import no.fenrivex.recommerce.adinput.shipping.api.SellingOptions

internal val defaultBuyNowPreview = @Composable {
    // The same string becomes both the BuyNow title and the SellingOptions selling field, so the
    // preview shows the two matching.
    val selling = "Direct purchases and receive offers"
    val buyNow = BuyNow(
        title = selling,
        text = "Buyers can purchase your item at your chosen price: 500 NOK + shipping, or make an offer.",
        incentiveBanner = "Recommended",
    )

    // Enabled is true and onChanged does nothing, so taps render but change no state.
    DefaultBuyNow(
        sellingOptions = SellingOptions(
            selling = selling,
            buyNow = buyNow,
            bid = Bid("Only receive offers"),
        ),
        enabled = true,
        onChanged = { },
    )
}

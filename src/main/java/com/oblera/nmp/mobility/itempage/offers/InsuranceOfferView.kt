/*
 * Renders an insurance offer inside NMPTheme as a full-width padded column: the title, one bullet
 * line per selling point, then the primary link with an external-link icon and the more-offers
 * link. Neither link opens anything itself; each passes its button's href to the matching callback
 * of the model, so navigation is up to whoever builds the model.
 */
package com.oblera.nmp.mobility.itempage.offers

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpLink
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

/** An insurance offer: its title, selling points and its two links, which hand their address to the model. */
@Composable
fun InsuranceOfferView(modifier: Modifier = Modifier, model: InsuranceOfferModel) {
    val offer = model.pipOffer
    NMPTheme {
        Column(modifier = modifier.fillMaxWidth().padding(WarpTheme.dimensions.space2)) {
            WarpText(text = offer.title, style = WarpTextStyle.Title4)
            // With null usps no rows are drawn; each point is prefixed with a bullet sign.
            offer.usps?.forEach { WarpText(text = "• $it", style = WarpTextStyle.Body) }
            // The tap hands primaryButton.href to onPrimaryButtonClick.
            WarpLink(
                text = offer.primaryButton.text,
                onClick = { model.onPrimaryButtonClick(offer.primaryButton.href) },
                trailingIcon = WarpIconResources.linkExternal,
            )
            // The tap hands moreOffersButton.href to onMoreOffersButtonClick; this link has no
            // trailing icon.
            WarpLink(
                text = offer.moreOffersButton.text,
                onClick = { model.onMoreOffersButtonClick(offer.moreOffersButton.href) },
            )
        }
    }
}

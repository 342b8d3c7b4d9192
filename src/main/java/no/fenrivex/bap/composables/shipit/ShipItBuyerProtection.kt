/*
 * Shows a buyer-protection section for a listing, choosing between a detailed protection block and
 * a single quiet link-style button depending on which buyer-protection variant it is given. Both
 * branches take the same onClick callback, and a divider is drawn under whichever one is shown.
 * Two previews render one variant each inside NMPTheme.
 */
package no.fenrivex.bap.composables.shipit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.bap.composables.shipit.buyerprotection.BuyerProtection
import no.fenrivex.dna.R
import no.fenrivex.transactiontorget.objectpage.fiksferdig.BuyerProtection

@Composable
fun ShipItBuyerProtection(
    buyerProtection: BuyerProtection,
    moreInfoText: String,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Active protection shows the composable BuyerProtection block, and NoActive shows only a
        // button; moreInfoText is used only in the second case.
        when (buyerProtection) {
            is BuyerProtection.ActiveBuyerProtection -> {
                // Each text falls back to a string resource when the matching field is null. For
                // example, an ActiveBuyerProtection with title = null shows the branded ship-it
                // title resource but keeps its own description and link text.
                BuyerProtection(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    title = buyerProtection.title
                        ?: stringResource(id = R.string.branded_experiment_ship_it_info_title),
                    description = buyerProtection.description
                        ?: stringResource(id = no.fenrivex.bap.R.string.bap_ship_it_description),
                    linkText = buyerProtection.linkText
                        ?: stringResource(id = no.fenrivex.bap.R.string.bap_ship_it_description_link_label),
                    onClick = onClick
                )
            }

            is BuyerProtection.NoActiveBuyerProtection -> {
                // maxLines = 2 lets a longer moreInfoText wrap onto a second line.
                WarpButton(
                    text = moreInfoText,
                    onClick = onClick,
                    style = WarpButtonStyle.Quiet,
                    modifier = Modifier.padding(bottom = WarpTheme.dimensions.space1),
                    maxLines = 2
                )
            }
        }

        // The divider sits outside the when, so it follows either branch with the same top and
        // bottom spacing.
        Divider(
            modifier = Modifier.padding(top = WarpTheme.dimensions.space1, bottom = WarpTheme.dimensions.space2),
            thickness = WarpTheme.dimensions.borderWidth1,
            color = WarpTheme.colors.border.default
        )
    }
}

@Preview
@Composable
fun RecommerceShipItContentPreview() {
    NMPTheme {
        // Every text field is non-null here, so the string-resource fallbacks do not appear in
        // this preview.
        ShipItBuyerProtection(
            buyerProtection = BuyerProtection.ActiveBuyerProtection(
                title = "Title",
                description = "description",
                linkText = "Les mer",
                modal = null
            ),
            moreInfoText = "Les mer om Fiks ferdig",
            onClick = { }
        )
    }
}

@Preview
@Composable
fun RecommerceShipItLinkPreview() {
    NMPTheme {
        // Renders the button-only branch, where moreInfoText is the visible label.
        ShipItBuyerProtection(
            buyerProtection = BuyerProtection.NoActiveBuyerProtection,
            moreInfoText = "Les mer om Fiks ferdig",
            onClick = { }
        )
    }
}

/*
 * Renders one ad link as a full-width borderless primary button, with an end-placed icon and an
 * accessibility description when the link is external. When the link's title matches the report-ad
 * string, an explanatory text block follows beneath the button inside the same column. A private
 * preview shows an external link with a no-op click handler.
 */
package no.fenrivex.adlinks

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.tooling.preview.Preview

import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle

import no.fenrivex.button.ButtonSize
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnBorderlessButton
import no.fenrivex.icon.IconConfig
import no.fenrivex.icon.IconPlacement

import theme.FinnTheme

@Composable
fun SimpleLinkButton(
    adLink: AdLink,
    onLinkClick: (AdLink) -> Unit,
) {
    Column {
        // The button's onClick is remembered on both the link and the callback, so the same lambda
        // survives recomposition until either of them changes.
        FinnBorderlessButton(
            modifier = Modifier
                .padding(FinnTheme.dimensions.paddingSmall)
                .fillMaxWidth(),
            style = ButtonStyle.Primary(ButtonSize.Medium),
            enabled = true,
            text = adLink.title,
            icon = if (adLink.isExternal) {
                // The description is read from a string resource, giving the icon a label for
                // accessibility services.
                IconConfig(
                    iconResource = no.fenrivex.adlinks.R.drawable.ic_external_link,
                    iconPlacement = IconPlacement.End,
                    iconPadding = FinnTheme.dimensions.paddingMicro,
                    description = stringResource(no.fenrivex.dna.R.string.opens_in_browser),
                )
            } else {
                null
            },
            onClick = remember(adLink, onLinkClick) { { onLinkClick(adLink) } }
        )
        // The match is on the displayed title against the localized report-ad string, ignoring
        // case, so "Report ad" and "REPORT AD" both show the explanation; a link with any other
        // title shows none.
        if (adLink.title.equals(stringResource(no.fenrivex.adlinks.R.string.report_ad), true)) {
            WarpText(
                text = AnnotatedString(stringResource(no.fenrivex.adlinks.R.string.report_ad_send_explanation)),
                modifier = Modifier
                    .padding(
                        start = FinnTheme.dimensions.paddingMedium,
                        end = FinnTheme.dimensions.paddingMedium,
                        bottom = FinnTheme.dimensions.paddingMedium,
                    ),
                color = FinnTheme.warpColors.text.default,
                style = WarpTextStyle.Body
            )
        }
    }
}

@Preview
@Composable
private fun PreviewSimpleLinkButton() {
    // Sample data for the preview only; isExternal is true so the preview includes the
    // external-link icon.
    val adLink =
        AdLink(identifier = "identifier", uri = "uri", isExternal = true, title = "Title")
    FinnTheme {
        SimpleLinkButton(
            adLink = adLink,
            onLinkClick = remember { { } }
        )
    }
}

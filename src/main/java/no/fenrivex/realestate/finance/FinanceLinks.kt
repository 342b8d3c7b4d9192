/*
 * Renders a vertical list of finance-related link entries for one ad, driven by a
 * FinanceLinksModel. The loan and insurance entries appear only when the model's FinanceLinksData
 * carries them, while the ownership-history and price-statistics entries are built here and shown
 * only when their model flags are set. Each entry is drawn by FinanceLink as optional text lines
 * followed by a borderless button with an external-link icon. A click hands the entry's href
 * string to the matching open method on the model. Two previews render sample data.
 */
package no.fenrivex.realestate.finance

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnBorderlessButton
import no.fenrivex.finance.FinanceLinksData
import no.fenrivex.finance.LinkData
import no.fenrivex.icon.IconConfig
import no.fenrivex.icon.IconPlacement
import no.fenrivex.realestate.R
import theme.FinnTheme

@Composable
fun FinanceLinks(
    modifier: Modifier = Modifier,
    financeLinks: FinanceLinksModel,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A null loanLink skips the entry entirely. Only the loan and insurance entries get end
        // padding; the two locally built entries do not.
        financeLinks.financeLinksData.loanLink?.let { linkData ->
            FinanceLink(
                modifier = Modifier.padding(end = FinnTheme.dimensions.paddingSmall),
                linkData = linkData,
                openLink = financeLinks::openLoanLink,
            )
        }
        // Same pattern as the loan entry: no insurance entry is rendered when insuranceLink is
        // null.
        financeLinks.financeLinksData.insuranceLink?.let { linkData ->
            FinanceLink(
                modifier = Modifier.padding(end = FinnTheme.dimensions.paddingSmall),
                linkData = linkData,
                openLink = financeLinks::openInsuranceLink,
            )
        }
        // The href here is not a URL but the ad id as text, so openOwnershipHistory receives for
        // example "238077955" for adId 238077955. The label comes from a string resource.
        if (financeLinks.showOwnershipHistory) {
            FinanceLink(
                linkData = LinkData(
                    text = stringResource(id = R.string.ownership_history),
                    href = financeLinks.adId.toString(),
                ),
                openLink = financeLinks::openOwnershipHistory,
            )
        }
        // As with ownership history, the ad id string travels as href into openPriceStatistics.
        if (financeLinks.showPriceStatistics) {
            FinanceLink(
                linkData = LinkData(
                    text = stringResource(id = R.string.price_statistics),
                    href = financeLinks.adId.toString(),
                ),
                openLink = financeLinks::openPriceStatistics,
            )
        }
    }
}

/**
 * Shows heading, subHeading and description in that order, each only when non-null, and always
 * ends with the button. With all three null, only the button is drawn.
 */
@Composable
fun FinanceLink(
    modifier: Modifier = Modifier,
    linkData: LinkData,
    openLink: (String) -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        linkData.heading?.let {
            // Each text line gets paddingXSmall below it and paddingSmall on both sides. Only the
            // typography differs: bodyStrong, body and caption for the three lines.
            Text(
                text = it,
                modifier = Modifier
                    .padding(bottom = FinnTheme.dimensions.paddingXSmall)
                    .padding(horizontal = FinnTheme.dimensions.paddingSmall),
                style = FinnTheme.typography.bodyStrong,
            )
        }
        linkData.subHeading?.let {
            Text(
                text = it,
                modifier = Modifier
                    .padding(bottom = FinnTheme.dimensions.paddingXSmall)
                    .padding(horizontal = FinnTheme.dimensions.paddingSmall),
                style = FinnTheme.typography.body,
            )
        }
        linkData.description?.let {
            Text(
                text = it,
                modifier = Modifier
                    .padding(bottom = FinnTheme.dimensions.paddingXSmall)
                    .padding(horizontal = FinnTheme.dimensions.paddingSmall),
                style = FinnTheme.typography.caption,
            )
        }
        // Setting maxLines to Int.MAX_VALUE sets no line limit on the button label. The click
        // passes linkData.href unchanged to openLink, so the caller decides how to treat it.
        FinnBorderlessButton(
            text = linkData.text,
            style = ButtonStyle.Primary(),
            maxLines = Int.MAX_VALUE,
            icon = IconConfig(
                iconResource = no.fenrivex.charcoal.R.drawable.ic_external_link,
                iconPlacement = IconPlacement.End,
                iconPadding = FinnTheme.dimensions.paddingMicro,
            ),
            onClick = { openLink(linkData.href) },
        )
    }
}

/**
 * Both optional links are present and both flags are true, so this preview shows all four entries.
 */
@Composable
@Preview(device = "id:pixel_4", showBackground = true)
fun FinanceLinksPreview() {
    val data = FinanceLinksData(
        LinkData(
            "Hva vil denne boligen koste meg i m\u00e5neden?",
            "https://dev.shop.example/finance/marketplace/loan/238077955",
            null,
            false,
        ),
        LinkData(
            "Pris p\u00e5 forsikring",
            "https://dev.shop.example/finance/marketplace/insurance/238077955",
            null,
            false,
        ),
    )
    val model = FinanceLinksModel(
        financeLinksData = data,
        adId = 238077955,
        showOwnershipHistory = true,
        showPriceStatistics = true,
        navigation = {},
    )
    FinnTheme {
        FinanceLinks(financeLinks = model)
    }
}

/**
 * Previews a single entry on its own, with a click handler that does nothing.
 */
@Composable
@Preview(device = "id:pixel_4", showBackground = true)
fun FinanceLinkDataPreview() {
    val data = LinkData(
        "Se alle l\u00e5netilbudene",
        "https://dev.shop.example/finance/marketplace/loan/238077955",
        "Eff.rente 1,85 %. 3 150 000 o/25 \u00e5r. Kostnad: 777 600 kr. Totalt 3 927 600 kr.",
        true,
        "Pris p\u00e5 l\u00e5n",
        "fra 13 092 kr/mnd",
    )
    FinnTheme {
        FinanceLink(
            linkData = data,
            openLink = { }
        )
    }
}

/*
 * Renders the optional loan and insurance links of a FinanceLinksData value, each as a column of
 * optional heading, subheading and description text followed by a quiet button that hands the
 * link's href to a caller-supplied callback. FinanceLinks decides whether anything is drawn and in
 * what order, then passes each present link to FinanceLink. The three preview functions feed
 * sample data for both links, loan only and insurance only. The only state kept is a remembered
 * list keyed on the input data.
 */
package no.fenrivex.bap.composables.finance

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.bap.R
import no.fenrivex.finance.FinanceLinksData
import no.fenrivex.finance.LinkData

@Composable
fun FinanceLinks(financeLinksData: FinanceLinksData, onLinkClicked: (String) -> Unit) {
    // The list serves only the emptiness check and is rebuilt when financeLinksData changes as a
    // remember key; with loanLink null and insuranceLink set it holds one element, so the column
    // still appears.
    val links = remember(financeLinksData) {
        listOfNotNull(
            financeLinksData.loanLink,
            financeLinksData.insuranceLink
        )
    }
    // When both links are null nothing is emitted, not even the top padding.
    if (links.isNotEmpty()) {
        Column(
            modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The loan link renders first and is the only one given horizontal padding; the
            // insurance link gets FinanceLink's default Modifier, so its text has no horizontal
            // inset.
            financeLinksData.loanLink?.let {
                FinanceLink(
                    modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space2),
                    linkData = it,
                    openLink = onLinkClicked
                )
            }
            financeLinksData.insuranceLink?.let {
                FinanceLink(
                    linkData = it,
                    openLink = onLinkClicked
                )
            }
        }
    }
}

@Composable
fun FinanceLink(
    modifier: Modifier = Modifier,
    linkData: LinkData,
    openLink: (String) -> Unit
) {
    // The caller's modifier reaches only this text column, not the button emitted after it.
    // FinanceLink emits two siblings into the parent, which stack here because FinanceLinks places
    // them in a Column.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each text block is skipped when null; heading and subheading get a small bottom gap,
        // while the description gets none.
        linkData.heading?.let {
            WarpText(
                text = it,
                modifier = Modifier.padding(bottom = WarpTheme.dimensions.space05),
                style = WarpTextStyle.BodyStrong
            )
        }

        linkData.subHeading?.let {
            WarpText(
                text = it,
                modifier = Modifier.padding(bottom = WarpTheme.dimensions.space05),
                style = WarpTextStyle.Body
            )
        }

        linkData.description?.let {
            WarpText(
                text = it,
                style = WarpTextStyle.Caption
            )
        }
    }
    // The button is emitted even when all three texts are null. maxLines set to Int.MAX_VALUE lets
    // long link text wrap instead of being cut off. The icon has a null contentDescription, so
    // only the button text describes it.
    WarpButton(
        text = linkData.text,
        onClick = { openLink(linkData.href) },
        style = WarpButtonStyle.Quiet,
        maxLines = Int.MAX_VALUE,
        leadingIcon = { Icon(painterResource(R.drawable.ic_external_link), contentDescription = null) }
    )
}

/**
 * Both links are set, and the insurance link has only text and href, so it shows as a bare button
 * under the full loan block.
 */
@Composable
@Preview(
    device = "id:pixel_4",
    showBackground = true
)
fun FinanceLinksPreview() {
    NMPTheme {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            FinanceLinks(
                financeLinksData = FinanceLinksData(
                    loanLink = LinkData(
                        text = "Se alle lånetilbudene",
                        href = "https://dev.marketplace.example/finance/marketplace/loan/238077955",
                        description = "Eff.rente 1,85 %. 3 150 000 o/25 år. Kostnad: 777 600 kr. Totalt 3 927 600 kr.",
                        mainLink = true,
                        heading = "Pris på lån",
                        subHeading = "fra 13 092 kr/mnd"
                    ),
                    insuranceLink = LinkData(
                        text = "Pris på forsikring",
                        href = "https://dev.marketplace.example/finance/marketplace/insurance/238077955",
                        mainLink = true
                    )
                ), {})
        }
    }
}

/**
 * Only the loan link is set, with insuranceLink passed as null explicitly, so links has one
 * element and one FinanceLink is drawn.
 */
@Composable
@Preview(
    device = "id:pixel_4",
    showBackground = true
)
fun LoanLinkDataPreview() {
    NMPTheme {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            FinanceLinks(
                financeLinksData = FinanceLinksData(
                    loanLink = LinkData(
                        text = "Se alle lånetilbudene",
                        href = "https://dev.marketplace.example/finance/marketplace/loan/238077955",
                        description = "Eff.rente 1,85 %. 3 150 000 o/25 år. Kostnad: 777 600 kr. Totalt 3 927 600 kr.",
                        mainLink = true,
                        heading = "Pris på lån",
                        subHeading = "fra 13 092 kr/mnd"
                    ),
                    insuranceLink = null,
                ),
                {}
            )
        }
    }
}

/**
 * loanLink is omitted and takes FinanceLinksData's default for that parameter, so only the
 * insurance button renders, without horizontal padding.
 */
@Composable
@Preview(
    device = "id:pixel_4",
    showBackground = true
)
fun InsuranceLinkDataPreview() {
    NMPTheme {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            FinanceLinks(
                financeLinksData = FinanceLinksData(
                    insuranceLink = LinkData(
                        text = "Pris på forsikring",
                        href = "https://dev.marketplace.example/finance/marketplace/insurance/238077955",
                        mainLink = true
                    )
                ),
                {}
            )
        }
    }
}

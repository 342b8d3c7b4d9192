/*
 * Draws a loan offer card from a LoanOfferModel: a title beside a logo, an optional monthly
 * payment line, two links and optional disclosure text. Both links hand their href to callbacks on
 * the model, so the card itself opens nothing. The optional texts come from pipOffer.loanExample,
 * and each is skipped when either the example or that field is null. The preview function feeds
 * the card sample data with empty callbacks.
 */
package com.oblera.nmp.mobility.itempage.offers

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpLink
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
fun LoanOfferView(modifier: Modifier = Modifier, model: LoanOfferModel) {
    val pipOffer = model.pipOffer
    NMPTheme {
        Surface(
            modifier = modifier.fillMaxWidth().wrapContentHeight(),
            color = WarpTheme.colors.background.subtle
        ) {
            val contentPadding = 16.dp
            Column(
                modifier = Modifier.padding(contentPadding),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // IntrinsicSize.Max makes the row as tall as its taller child, so CenterVertically
                // centres the title against a logo that is at least 80dp high.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(IntrinsicSize.Max),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) gives the title all width left over after the fixed 160dp logo.
                    // For example, on the 360dp preview the row is 360 − 32 = 328dp wide, leaving
                    // 168dp for the title, of which 4dp is end padding.
                    WarpText(
                        text = pipOffer.title,
                        modifier = Modifier.weight(1f).padding(end = 4.dp),
                        style = WarpTextStyle.Title4,
                    )
                    LogoCornerView(
                        modifier = Modifier.width(160.dp).heightIn(min = 80.dp),
                        imageTopRightPadding = WarpDimensions.borderRadius3,
                        imageBottomLeftPadding = WarpDimensions.borderRadius3,
                        logoHref = pipOffer.logoHref,
                        logoBgColor = pipOffer.logoBgColor,
                        logoAlt = pipOffer.logoAlt,
                    )
                }

                val paddingSize = 12.dp
                Spacer(Modifier.height(paddingSize))

                // When this text is absent, its trailing spacer is dropped too. The primary link
                // then sits directly under the 12dp spacer below the header, so the gap does not
                // double.
                val monthlyPaymentText = pipOffer.loanExample?.monthlyPaymentText
                if (monthlyPaymentText != null) {
                    WarpText(
                        text = monthlyPaymentText,
                        style = WarpTextStyle.Title4,
                    )
                    Spacer(Modifier.height(paddingSize))
                }

                val primaryButton = pipOffer.primaryButton
                // The click passes primaryButton.href to the model callback, and the external-link
                // icon is the only visual hint that it leaves the page.
                WarpLink(
                    text = primaryButton.text,
                    style = WarpTextStyle.Body,
                    onClick = { model.onPrimaryButtonClick(primaryButton.href) },
                    trailingIcon = WarpIconResources.linkExternal,
                )

                // There is no spacer between the two links, so they stack directly.
                val moreOffersButton = pipOffer.moreOffersButton
                WarpLink(
                    text = moreOffersButton.text,
                    style = WarpTextStyle.Body,
                    onClick = { model.onMoreOffersButtonClick(moreOffersButton.href) },
                )

                // Unlike the monthly payment line, the spacer here comes before the text. The 12dp
                // gap below the links therefore appears only when a disclosure is shown.
                val disclosiureText = pipOffer.loanExample?.disclosureText
                if (disclosiureText != null) {
                    Spacer(Modifier.height(paddingSize))
                    WarpText(
                        text = disclosiureText,
                        style = WarpTextStyle.Detail,
                    )
                }
            }
        }
    }
}

/**
 * Four previews cover narrow and wide widths, in light mode at 360 and 700dp and in night mode at
 * 400 and 700dp.
 */
@Preview(
    widthDp = 360,
    heightDp = 350,
    showBackground = true,
)
@Preview(
    widthDp = 700,
    heightDp = 350,
    showBackground = true,
)
@Preview(
    widthDp = 400,
    heightDp = 350,
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
)
@Preview(
    widthDp = 700,
    heightDp = 350,
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
)
@Composable
fun LoanOfferViewPreview() {
    // LoanOfferView applies NMPTheme itself as well, so this outer wrap nests the theme.
    NMPTheme {
        LoanOfferView(
            model = LoanOfferModel(
                pipOffer = previewPipOffer,
                onPrimaryButtonClick = {},
                onMoreOffersButtonClick = {},
            )
        )
    }
}

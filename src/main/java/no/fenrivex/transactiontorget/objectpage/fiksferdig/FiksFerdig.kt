/*
 * Renders a listing's shipping-offer block: trade type heading, optional badge, price and shipping
 * details, and buy-now and make-offer buttons, all read from ShipItData.optedIn. PriceDetails
 * draws the price and shipping line, and when a price estimate exists that line opens a bottom
 * sheet showing it. Each button click passes the ad's own-ad flag and whether buy-now was chosen
 * to the caller's callback. The click also copies the flag into local state, which shows
 * InlineErrorView under the buttons. The preview function renders the layout across font scales,
 * night modes and devices with data from FiksFerdigViewDataProvider.
 */
package no.fenrivex.transactiontorget.objectpage.fiksferdig

import android.content.res.Configuration
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.transactiontorget.OptedIn
import no.fenrivex.transactiontorget.R
import no.fenrivex.transactiontorget.compose.TextWithHtmlTags
import no.fenrivex.transactiontorget.getFragmentManager
import no.fenrivex.transactiontorget.makeoffer.bottomsheet.TotalPriceBottomSheetDialogFragment
import no.fenrivex.ui.components.compose.FiksFerdigBadge

/**
 * The modifier parameter is applied only to the two buttons; the outer Column builds its own
 * Modifier, so caller padding or sizing lands on each button rather than on the whole block.
 */
@Composable
fun FiksFerdigLayout(
    modifier: Modifier = Modifier,
    shipItData: ShipItData,
    onMakeOfferButtonClicked: (Boolean, Boolean) -> Unit
) {
    Column(
        modifier = Modifier
            .padding(horizontal = WarpTheme.dimensions.space2)
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Starts false and survives recomposition; remember has no key, so a new shipItData does
        // not reset it. Each click overwrites it with shipItData.isMyOwnAd, so it only turns false
        // again after a click on an ad that is not the user's own.
        var isMyOwnAdState by remember { mutableStateOf(value = false) }
        Box(
            modifier = Modifier
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // The badge is drawn in the same Box as the text column, aligned top end while the
            // text sits top start, so long trade type text can run under the badge.
            shipItData.optedIn.badge?.let { FiksFerdigBadge(text = it, modifier = Modifier.align(alignment = Alignment.TopEnd)) }
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // With a price, the trade type is a BodyStrong label followed by PriceDetails.
                // Without one, the trade type becomes a Title2 heading and no price or shipping
                // info is drawn at all.
                if (shipItData.optedIn.price != null){
                    WarpText(
                        text = shipItData.optedIn.tradeTypeText,
                        modifier = Modifier.focusable(),
                        style = WarpTextStyle.BodyStrong
                    )
                    PriceDetails(shipItData.optedIn)
                } else {
                    WarpText(
                        text = shipItData.optedIn.tradeTypeText,
                        modifier = Modifier.focusable(),
                        style = WarpTextStyle.Title2
                    )
                }
            }
        }
        // Shown only when the data has a buy-now action; a null label becomes an empty string. The
        // callback gets true as its second argument to mark buy-now.
        shipItData.optedIn.actions.buyNowBtn?.let { it ->
            WarpButton(
                text = it.text ?: "",
                onClick = {
                    isMyOwnAdState = shipItData.isMyOwnAd
                    onMakeOfferButtonClicked(isMyOwnAdState, true)
                },
                modifier = modifier
                    .padding(top = WarpTheme.dimensions.space2)
                    .fillMaxWidth(),
                style = WarpButtonStyle.Primary
            )
        }

        // Always shown, with false as the second callback argument. It drops to Secondary style
        // when a buy-now button exists, so only one button is Primary at a time.
        WarpButton(
            text = shipItData.optedIn.actions.makeOfferBtn.text ?: "",
            onClick = {
                isMyOwnAdState = shipItData.isMyOwnAd
                onMakeOfferButtonClicked(isMyOwnAdState, false)
            },
            modifier = modifier
                .padding(top = WarpTheme.dimensions.space2)
                .fillMaxWidth(),
            style = if (shipItData.optedIn.actions.buyNowBtn != null) WarpButtonStyle.Secondary else WarpButtonStyle.Primary
        )
        // Shown once a button was clicked on the user's own ad
        if (isMyOwnAdState) {
            // Passing false makes InlineErrorView always print its message, so visibility depends
            // entirely on isMyOwnAdState.
            InlineErrorView(false, modifier = Modifier.padding(top = WarpTheme.dimensions.space1))
        }
    }
}

@Composable
fun PriceDetails(optedIn: OptedIn) {
    // Falls back from price to emptyPriceText to an empty string. Called from FiksFerdigLayout
    // only when price is non-null, so there the first branch is taken.
    val price = optedIn.price ?: optedIn.emptyPriceText ?: ""
    val context = LocalContext.current

    // The style depends only on whether emptyPriceText is set, not on which text is shown. For
    // example, price "500" with a non-null emptyPriceText still renders "500" in Title2, and
    // Title1 is used only when emptyPriceText is null.
    WarpText(
        text = price,
        style = optedIn.emptyPriceText?.let {
            WarpTextStyle.Title2
        } ?: WarpTextStyle.Title1
    )

    // The shipping row is tappable only when a price estimate exists. A tap resolves the fragment
    // manager from the composition's context and shows a new bottom sheet for that estimate with
    // an empty tag. Without an estimate the row just wraps its content and ignores taps.
    val modifier = if (optedIn.priceEstimate != null) {
        Modifier.clickable {
            val fm = context.getFragmentManager()
            val totalPriceDialogFragment = TotalPriceBottomSheetDialogFragment.newInstance(optedIn.priceEstimate)
            totalPriceDialogFragment.show(fm,"")
        }
    } else {
        Modifier.wrapContentSize()
    }

     Row(
         modifier = modifier,
         horizontalArrangement = Arrangement.Start,
         verticalAlignment = Alignment.CenterVertically
     ) {
             // With an estimate, the shipping text is styled as a link (BodyStrong, link color) to
             // signal the tap target. altText is passed as the accessibility description in place
             // of the visible text.
             TextWithHtmlTags(
                 text = optedIn.shippingPriceInfo.text,
                 style = if (optedIn.priceEstimate != null) WarpTextStyle.BodyStrong else WarpTextStyle.Body,
                 color = if (optedIn.priceEstimate != null) WarpTheme.colors.text.link else WarpTheme.colors.text.default,
                 contentDescription = optedIn.shippingPriceInfo.altText
             )

         // The info icon appears only alongside the tappable link style, using a drawable from the
         // profile module's resources.
         if (optedIn.priceEstimate != null) {
             Icon(
                 painter = painterResource(id = no.fenrivex.android.profile.R.drawable.ic_info),
                 contentDescription = stringResource(id = R.string.info_icon_content_desc),
                 modifier = Modifier.padding(start = WarpTheme.dimensions.space05),
                 tint = WarpTheme.colors.icon.primary,
             )
         }
     }
}

/**
 * Shows the own-ad error message in negative detail text when isValid is false, and emits nothing
 * when it is true.
 */
@Composable
fun InlineErrorView(
    isValid: Boolean,
    modifier: Modifier = Modifier
) {
    if (!isValid) {
        WarpText(
            text = stringResource(id = R.string.own_add_error_message),
            modifier = modifier,
            color = WarpTheme.colors.text.negative,
            style = WarpTextStyle.Detail
        )
    }
}

/**
 * Each stacked Preview annotation produces its own rendering: eight phone variants, four tablet
 * variants and one plain white-background preview, thirteen in all.
 */
@Preview(
    name = "Font size .7, bright mode",
    group = "Mobile",
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    showBackground = false,
    showSystemUi = true,
    device = Devices.PIXEL_4,
    fontScale = 0.7f

)
@Preview(
    name = "Font size .8, bright mode",
    group = "Mobile",
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    showBackground = false,
    showSystemUi = true,
    device = Devices.PIXEL_4,
    fontScale = 0.8f
)
@Preview(
    name = "Font size 1, bright mode",
    group = "Mobile",
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    showBackground = false,
    showSystemUi = true,
    device = Devices.PIXEL_4,
    fontScale = 1f
)
@Preview(
    name = "Font size 1.1, bright mode",
    group = "Mobile",
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    showBackground = false,
    showSystemUi = true,
    device = Devices.PIXEL_4,
    fontScale = 1.1f
)
@Preview(
    name = "Font size 2, bright mode",
    group = "Mobile",
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    showBackground = false,
    showSystemUi = true,
    device = Devices.PIXEL_4,
    fontScale = 2.0f
)
@Preview(
    name = "Font size 3, bright mode",
    group = "Mobile",
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    showBackground = false,
    showSystemUi = true,
    device = Devices.PIXEL_4,
    fontScale = 3.0f
)
@Preview(
    name = "Font size 1, dark mode",
    group = "Mobile",
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    showBackground = false,
    showSystemUi = true,
    device = Devices.PIXEL_4,
    fontScale = 1f
)
@Preview(
    name = "Font size 2, dark mode",
    group = "Mobile",
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    showBackground = false,
    showSystemUi = true,
    device = Devices.PIXEL_4,
    fontScale = 2f
)
@Preview(
    name = "Font size 1, bright mode",
    group = "Tablet",
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    showBackground = false,
    showSystemUi = true,
    device = Devices.TABLET,
    fontScale = 1f
)
@Preview(
    name = "Font size 2, bright mode",
    group = "Tablet",
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    showBackground = false,
    showSystemUi = true,
    device = Devices.TABLET,
    fontScale = 2f
)
@Preview(
    name = "Font size 1, dark mode",
    group = "Tablet",
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    showBackground = false,
    showSystemUi = true,
    device = Devices.TABLET,
    fontScale = 1f
)
@Preview(
    name = "Font size 2, dark mode",
    group = "Tablet",
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    showBackground = false,
    showSystemUi = true,
    device = Devices.TABLET,
    fontScale = 2f
)
@Preview(
    backgroundColor = 0xFFFFFFFF,
    showBackground = true
)
@Composable
fun FiksFerdigLayoutPreview(@PreviewParameter(FiksFerdigViewDataProvider::class) shipItData: ShipItData) {
    NMPTheme {
        FiksFerdigLayout(
            shipItData = shipItData,
            onMakeOfferButtonClicked = { _, _ -> },
        )
    }
}

/*
 * Builds the object page's transaction widgets in Compose: a suggest-shipping panel placed into an
 * existing Android view, a ship-it section that logs tracking events, a send-message button and
 * two price blocks. The suggest-shipping panel is chosen by the suggestion status, and every user
 * action is passed back through caller-supplied lambdas. Tracking goes out through the given
 * PulseEvent callbacks, and no state is shared between these functions.
 */
package no.fenrivex.transactiontorget.objectpage

import android.view.View
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.dna.R
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.fenrivex.transactiontorget.NotOptedIn
import no.fenrivex.transactiontorget.SuggestShippingContext.SuggestionStatus
import no.fenrivex.transactiontorget.TransactionJourneyTorgetTracking
import no.fenrivex.transactiontorget.objectpage.fiksferdig.FiksFerdigLayout
import no.fenrivex.transactiontorget.objectpage.fiksferdig.ShipItData
import no.fenrivex.transactiontorget.objectpage.fiksferdig.SuggestedShippingData
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView

/**
 * Expects objectPageBody to already contain the request_shipping_view compose host, and replaces
 * that host's content on each call.
 */
fun renderSuggestShippingView(
    suggestedShippingData: SuggestedShippingData,
    objectPageBody: View,
    navigateToLogin: (event: () -> Unit) -> Unit,
    onSuggestShipping: () -> Unit,
    onTrackingEvent: (PulseEvent) -> Unit
) {
    val suggestShippingComposeView = objectPageBody.findViewById<SingleItemRecyclerComposeView>(no.fenrivex.transactiontorget.R.id.request_shipping_view)
    suggestShippingComposeView.setContent {
        NMPTheme {
            // Only the two statuses below draw content; any other status leaves the themed content
            // empty.
            when (suggestedShippingData.suggestionStatus) {
                SuggestionStatus.SHIPPING_ALREADY_SUGGESTED -> SuggestedShipping(
                    shipping = suggestedShippingData.suggestShipping,
                    adId = suggestedShippingData.adId,
                    onTrackingEvent = onTrackingEvent
                )

                SuggestionStatus.SUGGEST_SHIPPING_AVAILABLE -> SuggestShipping(
                    suggestedShippingData = suggestedShippingData,
                    navigateToLogin = navigateToLogin,
                    onSuggestShipping = onSuggestShipping,
                    onTrackingEvent = onTrackingEvent
                )

                else -> {}
            }
        }
    }
    // Runs after setContent for every status, so the host becomes visible even when the else
    // branch drew nothing.
    suggestShippingComposeView.visibility = View.VISIBLE
}

@Composable
fun ShipIt(
    modifier: Modifier = Modifier,
    shipItData: ShipItData,
    performTracking: (PulseEvent) -> Unit,
    onMakeOfferButtonClicked: (isPreview: Boolean, showDeliveryMethodOnly: Boolean) -> Unit,
) {
    // Keyed on shipItData, so tracking fires once per distinct data value rather than on every
    // recomposition.
    LaunchedEffect(shipItData) {
        // Preview data sends no tracking at all.
        if (!shipItData.isPreview) {
            performTracking(
                TransactionJourneyTorgetTracking.trackWhenPurchaseWithDelivery(adId = shipItData.adId.toString(), isPreview = false)
            )

            // When a buy-now button exists, a second event with isPreview = true follows the
            // first, so a non-preview ad with buy-now logs two events.
            if (shipItData.optedIn.actions.buyNowBtn != null) {
                performTracking(
                    TransactionJourneyTorgetTracking.trackWhenPurchaseWithDelivery(
                        adId = shipItData.adId.toString(),
                        isPreview = true
                    )
                )
            }
        }
    }

    // The make-offer callback goes to the layout unchanged; this function adds only the tracking
    // effect.
    FiksFerdigLayout(
        modifier = modifier,
        shipItData = shipItData,
        onMakeOfferButtonClicked = onMakeOfferButtonClicked
    )
}



@Composable
internal fun ObjectPageSendMessageButton(
    modifier: Modifier = Modifier,
    openContact: (openWithEmailInput: Boolean) -> Unit,
    openWithEmailInput: Boolean,
) {
    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        WarpButton(
            text = stringResource(R.string.send_message),
            onClick = { openContact(openWithEmailInput) },
            modifier = modifier
                .fillMaxWidth()
                .padding(WarpTheme.dimensions.space2),
            style = WarpButtonStyle.Primary,
        )
    }
}

@Composable
internal fun Price(price: Long?, priceType: String, adType: String?) {
    // Keyed on price only, so formatting runs again only when the price changes.
    val formattedPrice =
        remember(price) {
            price.formatBrandCurrency()
        }

    Column(
        modifier =
            Modifier.padding(
                start = WarpTheme.dimensions.space2,
                top = WarpTheme.dimensions.space1,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The style is picked by adType: "recommerce-giveaway" or "bap-giveaway" gives Title1,
        // while null or any other value gives BodyStrong.
        WarpText(
            text = priceType,
            style =
                when (adType) {
                    "recommerce-giveaway",
                    "bap-giveaway" -> WarpTextStyle.Title1
                    else -> WarpTextStyle.BodyStrong
                }
        )

        // An empty formatted price skips the amount line and leaves only the price-type label.
        if (formattedPrice.isNotEmpty()) {
            WarpText(
                text = formattedPrice,
                style = WarpTextStyle.Title1,
                modifier = Modifier.focusable()
            )
        }
    }
}



@Composable
internal fun PriceWithShipping(modifier: Modifier = Modifier, notOptedIn: NotOptedIn) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        val pricePrefix = notOptedIn.tradeTypeText
        // The trade-type label becomes the headline when no price follows it. For example, SELL
        // with priceText null gives Title1, while SELL with a price gives a BodyStrong label above
        // a Title1 price.
        val stylePrefix: WarpTextStyle =
            when (notOptedIn.tradeType) {
                // Giveaways always get the large style, whether or not priceText is set.
                NotOptedIn.TradeType.GIVEAWAY -> WarpTextStyle.Title1
                NotOptedIn.TradeType.WANTED,
                NotOptedIn.TradeType.SELL,
                -> {
                    if (notOptedIn.priceText == null) {
                        WarpTextStyle.Title1
                    } else {
                        WarpTextStyle.BodyStrong
                    }
                }

                // UNKNOWN stays BodyStrong even when there is no price.
                NotOptedIn.TradeType.UNKNOWN -> WarpTextStyle.BodyStrong
            }
        WarpText(
            text = pricePrefix,
            style = stylePrefix,
        )

        val price = notOptedIn.priceText
        // Without price text, only the trade-type label is drawn.
        if (price != null) {
            WarpText(
                text = price,
                style = WarpTextStyle.Title1,
            )
        }
    }
}

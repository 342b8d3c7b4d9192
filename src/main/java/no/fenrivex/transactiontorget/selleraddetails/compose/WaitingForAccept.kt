/*
 * Renders the seller's list of bids waiting for acceptance: ad details and an explanatory header
 * come first, then one row per bid with buyer info, badges, shipping and accept/decline buttons.
 * WaitingForAccept keeps the bid list in local state and passes each row a decline handler. That
 * handler hands the caller a completion callback, and the callback removes the bid from the list.
 * BidItem owns the visibility of its decline confirmation dialog, and FirstOrHighestBid owns its
 * own info modal. Accepting passes the bid's transaction id straight up, while declining always
 * goes through DeclineBidConfirmationDialog first.
 */
package no.fenrivex.transactiontorget.selleraddetails.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpModal
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.transactiontorget.Confirmation
import no.fenrivex.transactiontorget.compose.AdDetails
import no.fenrivex.transactiontorget.compose.TextWithHtmlTags
import no.fenrivex.transactiontorget.compose.UserImage
import no.fenrivex.transactiontorget.getBrandLogoIconResource
import no.fenrivex.transactiontorget.selleraddetails.Bid
import no.fenrivex.transactiontorget.selleraddetails.HighestOrFirstBid
import no.fenrivex.transactiontorget.selleraddetails.SellerAdDetailsResponse
import no.fenrivex.transactiontorget.selleraddetails.WaitingForAccept

@Composable
fun WaitingForAccept(
    data: SellerAdDetailsResponse,
    padding: PaddingValues,
    onAcceptBid: (String?) -> Unit,
    onDeclineBid: (Bid, () -> Unit) -> Unit,
) {
    // When the response has no waiting-for-accept section, nothing is rendered at all.
    val waitingForAccept = data.sections.waitingForAccept ?: return
    val context = LocalContext.current
    // The list is seeded once from the first response, because remember has no keys. A later
    // `data` with a different bid list does not replace it while this composable stays in
    // composition. Only the decline callback below changes it.
    var bids by remember { mutableStateOf(waitingForAccept.bids) }

    LazyColumn(Modifier.padding(padding)) {
        item {
            // The click lambda is remembered with context and data as keys, so it is rebuilt only
            // when either changes. It navigates to the object page of the ad's id.
            AdDetails(
                data.sections.adInfo,
                remember(context, data) {
                    {
                        getNavigator(context).set(context, GlobalScreens.ObjectPage(data.context.adId))
                    }
                },
            )
            HeaderSection(waitingForAccept)
        }
        // Each row's decline handler gives the caller a completion that removes this bid by
        // equality. For example, with bids [A, B, C], confirming B and then calling the completion
        // leaves [A, C], and the list recomposes without B.
        itemsIndexed(bids) { index, bid ->
            BidItem(
                bid = bid,
                modifier = Modifier.animateItem(),
                onAcceptBid = onAcceptBid,
                onDeclineBid = remember(onDeclineBid, bid) {
                    { onDeclineBid(bid) { bids = bids - bid } }
                },
            )
            // Dividers go only between rows, so three bids get two dividers. The start inset of
            // space8 + space3 lines the divider up past the buyer image.
            if (index != bids.lastIndex) {
                HorizontalDivider(
                    Modifier.padding(
                        start = WarpTheme.dimensions.space8 + WarpTheme.dimensions.space3,
                        end = WarpTheme.dimensions.space2,
                    ),
                    WarpTheme.dimensions.borderWidth1,
                    WarpTheme.colors.border.default,
                )
            }
        }
    }
}

@Composable
fun BidItem(bid: Bid, modifier: Modifier, onAcceptBid: (String?) -> Unit, onDeclineBid: () -> Unit) {
    // A bid without actions renders nothing, not even the buyer name or amount.
    val actions = bid.actions ?: return
    // Dialog visibility is per row, so opening one bid's dialog does not affect the others.
    val (declineBidDialogVisible, setDeclineBidDialogVisible) = remember { mutableStateOf(false) }
    if (declineBidDialogVisible) {
        // The dialog needs both a declineBid action and its confirmation. If either is null,
        // nothing is shown even when the flag is true.
        actions.declineBid?.confirmation?.let {
            DeclineBidConfirmationDialog(it, { setDeclineBidDialogVisible(false) }, onDeclineBid)
        }
    }

    val dimensions = WarpTheme.dimensions

    Row(
        modifier = modifier.padding(dimensions.space2),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Buyer image on the left, with all text stacked in the column to its right.
        UserImage(bid.buyer)
        Column(
            Modifier.padding(start = dimensions.space2),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            bid.buyer.name?.let {
                WarpText(
                    text = it,
                    style = WarpTextStyle.Caption,
                    maxLines = 1,
                )
            }
            // The amount string may contain HTML tags, so it goes through TextWithHtmlTags rather
            // than plain text.
            TextWithHtmlTags(
                text = bid.amountString,
                modifier = Modifier.padding(top = dimensions.space05),
                style = WarpTextStyle.Caption,
            )
            if (actions.highestBid != null || actions.firstBid != null) {
                // The two badges are independent, so a bid can show both. The highest-bid badge
                // uses the up icon and comes before the first-bid badge, which uses the clock
                // icon.
                actions.highestBid?.let { FirstOrHighestBid(it, WarpIconResources.up) }
                actions.firstBid?.let { FirstOrHighestBid(it, WarpIconResources.clock) }
            }
            WarpText(
                text = bid.statusString,
                modifier = Modifier.padding(top = dimensions.space05),
                style = WarpTextStyle.Caption,
            )
            bid.shipping?.let { shipping ->
                Row(
                    modifier = Modifier.padding(
                        top = dimensions.space1,
                        end = dimensions.space05,
                    ),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The semantics block makes screen readers announce altText instead of the
                    // visible shipping text.
                    WarpText(
                        text = shipping.text,
                        modifier = Modifier
                            .semantics { contentDescription = shipping.altText }
                            .padding(end = dimensions.space05),
                        style = WarpTextStyle.Caption,
                    )
                    // The brand logo appears only when the provider maps to a known icon resource.
                    // It has no content description because the text above already carries it.
                    getBrandLogoIconResource(shipping.provider)?.let { Image(ImageVector.vectorResource(it), null) }
                }
            }
            val acceptBid = actions.acceptBid
            // The button row appears only when at least one action is explicitly enabled (disabled
            // == false). A null disabled flag counts as not available, not as enabled.
            if (acceptBid.disabled == false || actions.declineBid?.disabled == false) {
                Row(
                    modifier = Modifier.padding(top = dimensions.space2),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {

                    // Equivalent to acceptBid.disabled == false, so the enabled argument below is
                    // always true whenever this button exists.
                    if (acceptBid.disabled?.let { !it } == true) {
                        // The lambda is keyed on the bid and the callback. onAcceptBid is called
                        // only when the bid has a transaction id, so without one a tap does
                        // nothing.
                        val onAcceptClick = remember<() -> Unit>(bid, onAcceptBid) {
                            {
                                bid.transactionId?.let {
                                    onAcceptBid(it)
                                }
                            }
                        }
                        // A missing label falls back to an empty string. weight(1f) lets the
                        // accept button share the row equally with decline.
                        WarpButton(
                            text = acceptBid.text ?: "",
                            modifier = Modifier
                                .weight(1f)
                                .padding(end = dimensions.space1),
                            onClick = onAcceptClick,
                            enabled = acceptBid.disabled == false,
                            style = WarpButtonStyle.Primary,
                            small = true,
                        )
                    }
                    actions.declineBid?.let {
                        // Tapping decline only opens the confirmation dialog. The actual decline
                        // runs from the dialog's primary button.
                        if (it.disabled == false) {
                            WarpButton(
                                text = it.text ?: "",
                                modifier = Modifier.weight(1f),
                                onClick = { setDeclineBidDialogVisible(true) },
                                enabled = it.disabled == false,
                                style = WarpButtonStyle.Secondary,
                                small = true,
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun FirstOrHighestBid(highestOrFirstBid: HighestOrFirstBid, iconResource: WarpIconResource) {
    // Controls the explanatory modal that opens when the badge is tapped.
    val (visible, setVisible) = remember { mutableStateOf(false) }

    with(WarpTheme) {
        // The whole badge row, icon and title together, is the tap target.
        Row(
            Modifier
                .padding(top = dimensions.space1)
                .clickable { setVisible(true) },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            WarpIcon(
                icon = iconResource,
                size = dimensions.icon.small,
                tint = colors.icon.primary,
            )
            WarpText(
                text = highestOrFirstBid.title,
                modifier = Modifier.padding(start = dimensions.space05),
                color = colors.text.link,
                style = WarpTextStyle.CaptionStrong,
            )
        }
    }

    if (visible) {
        // The modal has an empty title and a single button labelled with the abort text. Both the
        // button and dismissal just close it.
        WarpModal(
            title = "",
            text = highestOrFirstBid.confirmation.text,
            primaryButtonText = highestOrFirstBid.confirmation.actions.abort.text ?: "",
            onPrimaryButtonClick = { setVisible(false) },
            onDismiss = { setVisible(false) },
        )
    }
}

@Composable
fun HeaderSection(waitingForAccept: WaitingForAccept) {
    with(WarpTheme) {
        // Marked as a heading in semantics so accessibility navigation can jump to it.
        WarpText(
            text = waitingForAccept.title,
            style = WarpTextStyle.BodyStrong,
            modifier = Modifier
                .padding(
                    start = dimensions.space2,
                    top = dimensions.space2,
                    end = dimensions.space2,
                )
                .semantics { heading() },
        )
        WarpText(
            text = waitingForAccept.text,
            modifier = Modifier.padding(
                horizontal = dimensions.space2,
                vertical = dimensions.space1,
            ),
            style = WarpTextStyle.Body,
        )
        // Padding is applied both before and after the background. The first gives an outer margin
        // around the sunken box, and the second gives inner spacing between its edge and the
        // content.
        Row(
            Modifier
                .padding(dimensions.space2)
                .background(
                    color = colors.surface.sunken,
                    shape = shapes.roundedMedium,
                )
                .padding(dimensions.space2),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            WarpIcon(
                icon = WarpIconResources.lockShield,
                tint = colors.icon.primary,
            )
            WarpText(
                text = waitingForAccept.serviceInfo.text,
                modifier = Modifier.padding(start = dimensions.space2),
                style = WarpTextStyle.Caption,
            )
        }
    }
}

@Composable
fun DeclineBidConfirmationDialog(
    data: Confirmation,
    onDismiss: () -> Unit,
    onDeclineBid: () -> Unit,
) {
    // The primary button runs the decline handler before hiding the dialog. The secondary button
    // and outside dismissal both just close it.
    WarpModal(
        title = data.title ?: "",
        text = data.text,
        primaryButtonText = data.actions.confirm?.text,
        secondaryButtonText = data.actions.abort.text,
        onPrimaryButtonClick = {
            onDeclineBid()
            onDismiss()
        },
        onSecondaryButtonClick = onDismiss,
        onDismiss = onDismiss,
    )
}

/**
 * The preview renders only an empty theme with no content.
 */
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
fun WaitingForAcceptPreview() {
    NMPTheme { }
}

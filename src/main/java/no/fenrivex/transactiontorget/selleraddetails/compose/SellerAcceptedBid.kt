/*
 * Renders the seller's status page for an ad whose bid has been accepted. It walks the optional
 * sections of a SellerAdDetailsResponse in a fixed top-to-bottom order inside one scrolling column
 * and draws each section that is present. SellerAcceptedBid owns that order, and the smaller
 * composables below each draw one section. They never change the response themselves: user actions
 * go upward through the callback lambdas, while the object page, the profile page and external
 * links are opened directly through the navigator, showProfile and the URI handler. The only local
 * state is the dialog visibility flags kept in SettlementProposal.
 */
package no.fenrivex.transactiontorget.selleraddetails.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpModal
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.transactiontorget.Fee
import no.fenrivex.transactiontorget.Kyc
import no.fenrivex.transactiontorget.R
import no.fenrivex.transactiontorget.TransactionJourneyTorgetTracking
import no.fenrivex.transactiontorget.TransactionStep
import no.fenrivex.transactiontorget.showProfile
import no.fenrivex.transactiontorget.buyerbiddetails.SettlementProposed
import no.fenrivex.transactiontorget.buyerbiddetails.TransactionCosts
import no.fenrivex.transactiontorget.common.Receipt
import no.fenrivex.transactiontorget.ReportLostPackage
import no.fenrivex.transactiontorget.common.SupportUiEvents
import no.fenrivex.transactiontorget.common.SupportView
import no.fenrivex.transactiontorget.compose.AdDetails
import no.fenrivex.transactiontorget.compose.LineParameters
import no.fenrivex.transactiontorget.compose.TextWithHtmlTags
import no.fenrivex.transactiontorget.compose.TimelineNode
import no.fenrivex.transactiontorget.compose.TimelineNodeComponents
import no.fenrivex.transactiontorget.compose.UserImage
import no.fenrivex.transactiontorget.compose.getCircleParameters
import no.fenrivex.transactiontorget.dispute.compose.CancelSettlementRequest
import no.fenrivex.transactiontorget.dispute.compose.SettlementRequest
import no.fenrivex.transactiontorget.dispute.data.ScreenState
import no.fenrivex.transactiontorget.selleraddetails.Bid
import no.fenrivex.transactiontorget.Banner
import no.fenrivex.transactiontorget.selleraddetails.CancelledBid
import no.fenrivex.transactiontorget.selleraddetails.PackagingInfo
import no.fenrivex.transactiontorget.selleraddetails.PageNavigation
import no.fenrivex.transactiontorget.selleraddetails.Person
import no.fenrivex.transactiontorget.selleraddetails.SellerAdDetailsResponse
import no.fenrivex.transactiontorget.selleraddetails.SellerAdDetailsSections
import no.fenrivex.transactiontorget.selleraddetails.Status
import no.fenrivex.transactiontorget.selleraddetails.UiEvent

/**
 * The order of the blocks in the column is the order on screen. Every block except AdDetails is
 * skipped when its section is null, so a response with no optional sections shows only the ad
 * details card.
 */
@Suppress("LongMethod")
@Composable
fun SellerAcceptedBid(
    data: SellerAdDetailsResponse,
    padding: PaddingValues,
    onLinkClick: (String) -> Unit,
    onSettlementActionClicked: (SettlementUiEvent) -> Unit,
    onShowDisputeSheet: (ScreenState) -> Unit,
    onSupportActionClicked: (SupportUiEvents) -> Unit,
    onTrackingEvent: (PulseEvent) -> Unit,
    onStartKyc: (String) -> Unit,
    onUiEvent: (UiEvent) -> Unit,
) {
    val context = LocalContext.current
    val linkHandler = LocalUriHandler.current
    // Keyed on Unit, the effect runs once when the screen enters composition and is not restarted
    // when a new data object arrives, so the view event is sent once per entry with the first data
    // seen.
    LaunchedEffect(Unit) {
        onTrackingEvent(
            TransactionJourneyTorgetTracking.trackViewStatusOfPurchaseOrSale(
                adId = data.context.adId.toString(),
                transactionState = data.context.transactionState,
                requiresToken = true,
            ),
        )
    }

    // Padding comes before verticalScroll, so the padding stays fixed around the scrolling area
    // instead of scrolling away with the content.
    Column(
        modifier = Modifier
            .wrapContentSize()
            .padding(padding)
            .verticalScroll(rememberScrollState()),
    ) {
        data.banner?.let { banner ->
            Banner(banner = banner)
        }

        AdDetails(data.sections.adInfo) {
            // Tapping the ad details card navigates straight to the object page for this ad,
            // without going through onUiEvent.
            getNavigator(context).set(context, GlobalScreens.ObjectPage(adId = data.context.adId))
        }

        // The statistics entry appears only when every link of the chain, from statistics down to
        // the action text, is non-null.
        data.sections.statistics?.actions?.viewStatistics?.text?.let { text ->
            Statistics(text = text, adId = data.context.adId)
        }

        data.sections.sellFasterCarousel?.let { carousel ->
            SellFasterCarousel(carousel = carousel) { onUiEvent(it) }
        }
        // A missing republish text falls back to an empty action label. The tap still sends
        // EditAdClicked, whatever the label says.
        data.sections.expiredAd?.let { state ->
            CarouselCard(
                title = state.title,
                description = state.text,
                action = state.actions.republishAd.text.orEmpty(),
                backgroundColor = WarpTheme.colors.background.warningSubtleHover,
                onActionClick = {
                    onUiEvent(UiEvent(PageNavigation.EditAdClicked))
                },
            )
        }

        // The transaction id may be null here; in that case the KYC button is drawn but its click
        // does nothing.
        data.sections.kyc?.let { kyc ->
            Kyc(kyc, data.context.transactionId, onStartKyc)
        }

        data.sections.settlementProposed?.let { settlementProposed ->
            SettlementProposal(settlementProposed) {
                onSettlementActionClicked(it)
            }
        }

        data.sections.statusTimeline?.let { statusTimeline ->
            WarpText(
                text = statusTimeline.title,
                modifier = Modifier
                    .padding(
                        start = WarpTheme.dimensions.space2,
                        top = WarpTheme.dimensions.space2,
                        bottom = WarpTheme.dimensions.space2,
                    )
                    .semantics { heading() },
                style = WarpTextStyle.BodyStrong,
            )
            // Each step picks its connecting line from the step count and its position. With three
            // steps, indices 0 and 1 get a solid line, and index 2 gets no line and isLast set to
            // true. A single step that is cancelled or stopped gets no line at all. Any other
            // single step gets a line that fades out.
            statusTimeline.steps.forEachIndexed { index, step ->
                val circleParameters = getCircleParameters(step, index)
                // A single cancelled or stopped step gets no connecting line
                val lineParameters = if (
                    (
                        step.state == TransactionStep.TransactionStepState.CANCELED ||
                            step.state == TransactionStep.TransactionStepState.STOPPED
                        ) &&
                    statusTimeline.steps.size == 1
                ) {
                    null
                } else if (statusTimeline.steps.size == 1) {
                    // A single active step gets a line fading from the subtle icon colour to
                    // transparent, which suggests that more steps may follow.
                    LineParameters(
                        Brush.verticalGradient(
                            listOf(
                                WarpTheme.colors.icon.subtle,
                                colorResource(no.fenrivex.dna.R.color.transparent),
                            ),
                        ),
                    )
                } else if (index == statusTimeline.steps.lastIndex) {
                    // The last of several steps gets no line, because nothing follows it.
                    null
                } else {
                    // Both gradient stops use the same colour, so this draws a solid line between
                    // consecutive steps.
                    LineParameters(
                        Brush.verticalGradient(
                            listOf(
                                WarpTheme.colors.icon.subtle,
                                WarpTheme.colors.icon.subtle,
                            ),
                        ),
                    )
                }
                // isLast stays false for a one-step timeline, even though that step has the last
                // index. The indicator text receives the 1-based position and the total, so the
                // second of three steps passes 2 and 3.
                TimelineNode(
                    circleParameters = circleParameters,
                    lineParameters = lineParameters,
                    isLast = index == statusTimeline.steps.size - 1 && statusTimeline.steps.size != 1,
                ) { modifier ->
                    TimelineNodeComponents(
                        modifier,
                        step,
                        stringResource(R.string.step_indicator_current_step, index + 1, statusTimeline.steps.size),
                        onLinkClick,
                    )
                }
            }
        }

        // The whole sections object is passed, and ProblemResolver reads problemResolver from it
        // again.
        data.sections.problemResolver?.let {
            ProblemResolver(
                sections = data.sections,
                onShowDisputeSheet = onShowDisputeSheet,
            )
        }

        data.sections.reportLostPackage?.let {
            // The external-link icon marks the action that leaves the app.
            ReportLostPackage(
                reportLostPackage = it,
                icon = WarpIconResources.linkExternal,
            ) {
                // The contact provider link is opened only when it is non-null and not blank;
                // otherwise the tap does nothing.
                it.action.infoModal.actions.contactProvider.link
                    ?.takeIf { link -> link.isNotBlank() }
                    ?.let { link ->
                        linkHandler.openUri(link)
                    }
            }
        }

        // The buyer is shown with the shared profile row, which opens that person's profile when
        // tapped.
        data.sections.buyer?.let {
            UserProfile(it)
        }

        // The costs block draws its own divider and heading before the fee rows.
        data.sections.costs?.let {
            Costs(it)
        }

        data.sections.receipt?.let {
            Receipt(it)
        }

        data.sections.status?.let {
            Status(it)
        }

        // UI events from the sell-faster section go through the same onUiEvent callback as the
        // carousel above.
        data.sections.sellFaster?.let {
            SellFaster(sections = it, onUiEvent = onUiEvent)
        }

        data.sections.cancelledBid?.let { cancelledBid ->
            CancelledBid(cancelledBid)
        }

        // Support actions are passed up unchanged through onSupportActionClicked.
        data.sections.support?.let {
            SupportView(support = it, onSupportActionClicked = onSupportActionClicked)
        }

        // Packaging info is the last block and draws a divider above itself.
        data.sections.packagingInfo?.let {
            PackagingInfo(it, onLinkClick)
        }
    }
}

/**
 * Draws an optional heading, then one clickable row with the person's image, name and member-since
 * text. The name and member-since lines are each left out when null.
 */
@Composable
fun UserProfile(person: Person) {
    val context = LocalContext.current
    person.title?.let {
        WarpText(
            text = it,
            modifier = Modifier
                .padding(start = WarpTheme.dimensions.space2, top = WarpTheme.dimensions.space2, bottom = WarpTheme.dimensions.space2)
                .semantics {
                    heading()
                },
            style = WarpTextStyle.BodyStrong,
        )
    }
    Row(
        modifier = Modifier.clickable {
            // The whole row, not only the name, opens the profile for person.userId.
            showProfile(person.userId, context)
        },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        UserImage(person, modifier = Modifier.padding(start = WarpTheme.dimensions.space2))
        Column(modifier = Modifier.padding(start = WarpTheme.dimensions.space2)) {
            person.name?.let { WarpText(text = it, style = WarpTextStyle.CaptionStrong) }
            person.memberSinceString?.let {
                WarpText(
                    text = it,
                    modifier = Modifier.padding(top = WarpTheme.dimensions.space05),
                    style = WarpTextStyle.Caption,
                )
            }
        }
    }
}

/**
 * Shows a rounded info-coloured box with a check icon beside a title and an HTML-formatted text.
 * The outer padding has no bottom edge, so the next section sets the gap below it.
 */
@Composable
fun Banner(banner: Banner) {
    Column(
        Modifier
            .padding(
                start = WarpTheme.dimensions.space2,
                top = WarpTheme.dimensions.space2,
                end = WarpTheme.dimensions.space2,
            ),
    ) {
        // The background sits on the Row, so the colour also fills the padding of both inner
        // columns.
        Row(
            modifier = Modifier.background(
                WarpTheme.colors.background.infoSubtle,
                RoundedCornerShape(WarpTheme.dimensions.borderRadius3),
            ),
        ) {
            Column(
                modifier = Modifier.padding(
                    start = WarpTheme.dimensions.space2,
                    top = WarpTheme.dimensions.space2,
                ),
            ) {
                // contentDescription is null, so screen readers skip the icon and read only the
                // title and text.
                Icon(
                    painter = painterResource(id = no.fenrivex.dna.R.drawable.ic_check_circle_filled_mini),
                    contentDescription = null,
                    modifier = Modifier.size(WarpTheme.dimensions.space25),
                    tint = WarpTheme.colors.icon.primary,
                )
            }
            Column(
                modifier = Modifier.padding(
                    horizontal = WarpTheme.dimensions.space2,
                    vertical = WarpTheme.dimensions.space2,
                ),
            ) {
                WarpText(
                    text = banner.title,
                    style = WarpTextStyle.Title3,
                )
                TextWithHtmlTags(
                    text = banner.text,
                    modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
                )
            }
        }
    }
}

/**
 * Draws one compact row per bid: the buyer image, the name limited to one line, the bid amount
 * rendered with HTML tags, and the bid status.
 */
@Composable
fun Buyer(bid: Bid) {
    Row(
        modifier = Modifier.padding(WarpTheme.dimensions.space2),
    ) {
        UserImage(bid.buyer)
        Column(
            modifier = Modifier.padding(start = WarpTheme.dimensions.space2),
        ) {
            // The name line is left out when the buyer has no name, and the amount then moves up
            // to the top line.
            bid.buyer.name?.let { WarpText(it, style = WarpTextStyle.Caption, maxLines = 1) }
            TextWithHtmlTags(
                text = bid.amountString,
                modifier = Modifier.padding(top = WarpTheme.dimensions.space05),
                style = WarpTextStyle.Caption,
            )
            WarpText(
                text = bid.statusString,
                modifier = Modifier.padding(top = WarpTheme.dimensions.space05),
                style = WarpTextStyle.Caption,
            )
        }
    }
}

/**
 * Draws one fee line with the label at the start and the amount at the end. The style defaults to
 * Caption, and Costs passes CaptionStrong only for the total.
 */
@Composable
fun Cost(fee: Fee, style: WarpTextStyle = WarpTextStyle.Caption) {
    val padding = WarpTheme.dimensions.space2
    Row(
        modifier = Modifier.padding(
            start = padding,
            top = padding,
            end = padding,
        ),
    ) {
        WarpText(
            text = fee.text,
            style = style,
        )
        // The weighted Spacer takes up all remaining width, which pushes the amount to the end
        // edge whatever the label length.
        Spacer(modifier = Modifier.weight(1f))
        WarpText(
            text = fee.amountString,
            style = style,
        )
    }
}

/**
 * Draws a centred info card with an icon, title, text and a full-width button that starts KYC for
 * the given transaction id.
 */
@Composable
private fun Kyc(kyc: Kyc, transactionId: String?, onStartKyc: (String) -> Unit) {
    // The first padding acts as a margin outside the coloured box, and the second padding insets
    // the content inside it; swapping them would change where the colour starts.
    Column(
        modifier = Modifier
            .padding(
                start = WarpTheme.dimensions.space2,
                top = WarpTheme.dimensions.space2,
                end = WarpTheme.dimensions.space2,
            )
            .background(
                color = WarpTheme.colors.background.infoSubtle,
                shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3),
            )
            .padding(WarpTheme.dimensions.space2),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_touch_id_user),
            contentDescription = stringResource(id = R.string.kyc_icon_content_desc),
            tint = WarpTheme.colors.icon.primary,
        )
        WarpText(
            text = kyc.title,
            modifier = Modifier.padding(vertical = WarpTheme.dimensions.space2),
            style = WarpTextStyle.CaptionStrong,
        )
        WarpText(kyc.text)
        // A missing action text gives a button with an empty label rather than no button.
        val actionText = kyc.actions.startKyc.text ?: ""
        WarpButton(
            text = actionText,
            onClick = {
                transactionId?.let { onStartKyc(it) }
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = WarpTheme.dimensions.space2),
        )
    }
}

/**
 * Draws a status heading followed by centred, subtle, HTML-formatted text with extra padding
 * around it.
 */
@Composable
fun Status(status: Status) {
    Column(
        modifier = Modifier.padding(WarpTheme.dimensions.space2),
    ) {
        WarpText(
            text = status.title,
            modifier = Modifier.semantics {
                heading()
            },
            style = WarpTextStyle.Title4,
        )
        TextWithHtmlTags(
            text = status.text,
            modifier = Modifier
                .fillMaxWidth()
                .padding(WarpTheme.dimensions.space4),
            style = WarpTextStyle.Body,
            color = WarpTheme.colors.text.subtle,
            align = TextAlign.Center,
        )
    }
}

/**
 * Shows settlement prompts, each of which opens a confirmation modal before its event is sent. The
 * approve and decline prompts both depend on actions.approve, and the cancel prompt depends on
 * actions.cancel, so both groups can appear together.
 */
@Composable
private fun SettlementProposal(proposed: SettlementProposed, onSettlementActionClicked: (SettlementUiEvent) -> Unit) {
    val settlementRequestViewContentData = proposed.settlementRequestViewContentData
    // remember keeps each flag across recompositions. All three flags start false again whenever
    // this composable leaves composition and comes back.
    val showSettlementDialog = remember {
        mutableStateOf(false)
    }
    val showDeclineDialog = remember {
        mutableStateOf(false)
    }
    val showCancelDialog = remember {
        mutableStateOf(false)
    }
    // Approve and decline only raise their own flags here; the settlement event is sent only from
    // the modal's primary button.
    if (proposed.actions.approve != null) {
        SettlementRequest(
            settlementRequestViewContentData = settlementRequestViewContentData,
            onApprove = {
                showSettlementDialog.value = true
            },
            onDecline = {
                showDeclineDialog.value = true
            },
        )
        if (showSettlementDialog.value) {
            // Dismissing the modal clears the flag without sending any event.
            WarpModal(
                title = settlementRequestViewContentData.approveActionData.title,
                text = settlementRequestViewContentData.approveActionData.subTitle,
                onDismiss = { showSettlementDialog.value = false },
                primaryButtonText = settlementRequestViewContentData.approveRequestButtonTitle,
                onPrimaryButtonClick = { onSettlementActionClicked(SettlementUiEvent.AcceptSettlement) },
            )
        }
        if (showDeclineDialog.value) {
            WarpModal(
                title = settlementRequestViewContentData.declineActionData.title,
                text = settlementRequestViewContentData.declineActionData.subTitle,
                onDismiss = { showDeclineDialog.value = false },
                primaryButtonText = settlementRequestViewContentData.declineRequestButtonTitle,
                onPrimaryButtonClick = { onSettlementActionClicked(SettlementUiEvent.DeclineSettlement) },
            )
        }
    }
    // The cancel prompt uses the same content data as the approve and decline prompts but has its
    // own flag and modal.
    if (proposed.actions.cancel != null) {
        CancelSettlementRequest(settlementRequestViewContentData = settlementRequestViewContentData, onCancel = {
            showCancelDialog.value = true
        })
        if (showCancelDialog.value) {
            WarpModal(
                title = settlementRequestViewContentData.cancelActionData.title,
                text = settlementRequestViewContentData.cancelActionData.subTitle,
                onDismiss = { showCancelDialog.value = false },
                primaryButtonText = settlementRequestViewContentData.cancelRequestButtonTitle,
                onPrimaryButtonClick = { onSettlementActionClicked(SettlementUiEvent.CancelSettlement) },
            )
        }
    }
}

/**
 * Draws up to two full-width buttons that open the dispute sheet at different screens: proposing a
 * settlement opens SettlementView, and starting a dispute opens DisputeForm. Each button is drawn
 * only when its action exists.
 */
@Composable
private fun ProblemResolver(sections: SellerAdDetailsSections, onShowDisputeSheet: (ScreenState) -> Unit) {
    sections.problemResolver?.actions?.proposeSettlement?.let {
        WarpButton(
            text = it.text,
            onClick = { onShowDisputeSheet(ScreenState.SettlementView) },
            modifier = Modifier
                .padding(
                    start = WarpTheme.dimensions.space6 + WarpTheme.dimensions.space05,
                    top = WarpTheme.dimensions.space2,
                    end = WarpTheme.dimensions.space2,
                )
                .fillMaxWidth(),
        )
    }
    sections.problemResolver?.actions?.startDispute?.let {
        WarpButton(
            text = it.text,
            onClick = { onShowDisputeSheet(ScreenState.DisputeForm) },
            modifier = Modifier
                .padding(
                    start = WarpTheme.dimensions.space6 + WarpTheme.dimensions.space05,
                    top = WarpTheme.dimensions.space2,
                    end = WarpTheme.dimensions.space2,
                )
                .fillMaxWidth(),
            style = WarpButtonStyle.Secondary,
        )
    }
}

/**
 * Draws a divider and a heading, then up to three fee lines in a fixed order: bid amount, refund
 * and total. Any fee that is null is skipped, so the heading can appear with no lines under it.
 */
@Composable
fun Costs(costs: TransactionCosts) {
    HorizontalDivider(
        thickness = WarpTheme.dimensions.borderWidth1,
        color = WarpTheme.colors.border.default,
        modifier = Modifier.padding(
            start = WarpTheme.dimensions.space2,
            top = WarpTheme.dimensions.space2,
            end = WarpTheme.dimensions.space2,
        ),
    )

    WarpText(
        text = costs.title,
        modifier = Modifier
            .padding(start = WarpTheme.dimensions.space2, top = WarpTheme.dimensions.space2)
            .semantics { heading() },
        style = WarpTextStyle.CaptionStrong,
    )

    costs.fees.makeOfferBid?.let {
        Cost(it)
    }

    costs.fees.refund?.let {
        Cost(it)
    }

    costs.fees.total?.let {
        // Only the total uses the stronger style, which sets it apart from the single fees.
        Cost(it, style = WarpTextStyle.CaptionStrong)
    }
}

/**
 * Draws a divider, the packaging text, and a quiet read-more button when the action has text. The
 * button needs only the text to be drawn; a missing link is passed to onLinkClick as an empty
 * string.
 */
@Composable
fun PackagingInfo(packagingInfo: PackagingInfo, onLinkClick: (String) -> Unit) {
    HorizontalDivider(
        thickness = WarpTheme.dimensions.borderWidth1,
        color = WarpTheme.colors.border.default,
        modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space2),
    )
    WarpText(
        text = packagingInfo.text,
        modifier = Modifier.padding(
            start = WarpTheme.dimensions.space2,
            top = WarpTheme.dimensions.space3,
            end = WarpTheme.dimensions.space2,
        ),
        style = WarpTextStyle.Caption,
    )
    packagingInfo.packagingInfoActions.readMore?.text?.let {
        WarpButton(
            text = it,
            onClick = { onLinkClick(packagingInfo.packagingInfoActions.readMore?.link.orEmpty()) },
            style = WarpButtonStyle.Quiet,
        )
    }
}

/**
 * The preview holds an empty column, so it shows only the themed background at the given height.
 */
@Preview(showBackground = true, heightDp = 2000)
@Composable
private fun SellerStatusPagePreview() {
    NMPTheme {
        Column {
        }
    }
}

/**
 * Draws a heading, then one Buyer row per cancelled bid in list order; an empty list leaves only
 * the heading.
 */
@Composable
fun CancelledBid(cancelledBid: CancelledBid) {
    WarpText(
        text = cancelledBid.title,
        modifier = Modifier
            .padding(WarpTheme.dimensions.space2)
            .semantics { heading() },
        style = WarpTextStyle.BodyStrong,
    )
    cancelledBid.bids.forEach {
        Buyer(it)
    }
}

/*
 * Renders the buyer's view of a transaction on an ad by collecting the view model's state and
 * showing a loading, success or error layout. On success, BuyerStatus lays out the banner, ad
 * details, any settlement proposal, the status timeline, insurance offers, action buttons, seller
 * profile, receipt, bid cancellation and support links. Tablets get two columns followed by
 * full-width actions, and phones get one column in a different order. Action buttons open
 * confirmation modals or a DisputeFragment dialog. Dispute results come back through onDispute to
 * BuyerStatusScreen, which may message the seller, open a URL and then reload the view model.
 */
package no.fenrivex.transactiontorget.buyerbiddetails

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpModal
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.ui.components.compose.result.State
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.transactiontorget.ErrorResponse
import no.fenrivex.transactiontorget.R
import no.fenrivex.transactiontorget.TransactionJourneyTorgetTracking
import no.fenrivex.transactiontorget.getFragmentManager
import no.fenrivex.transactiontorget.common.BuyerReceipt
import no.fenrivex.transactiontorget.ReportLostPackage as ReportLostPackageView
import no.fenrivex.transactiontorget.common.SupportUiEvents
import no.fenrivex.transactiontorget.common.SupportView
import no.fenrivex.transactiontorget.compose.AdDetails
import no.fenrivex.transactiontorget.compose.TimelineNode
import no.fenrivex.transactiontorget.compose.TimelineNodeComponents
import no.fenrivex.transactiontorget.compose.getCircleParameters
import no.fenrivex.transactiontorget.compose.getLineParameters
import no.fenrivex.transactiontorget.dispute.DisputeFragment
import no.fenrivex.transactiontorget.dispute.DisputeUiEvents
import no.fenrivex.transactiontorget.dispute.compose.CancelSettlementRequest
import no.fenrivex.transactiontorget.dispute.compose.SettlementRequest
import no.fenrivex.transactiontorget.dispute.data.DisputeData
import no.fenrivex.transactiontorget.dispute.data.ScreenState
import no.fenrivex.transactiontorget.makeoffer.compose.ErrorLayout
import no.fenrivex.transactiontorget.makeoffer.compose.getErrorData
import no.fenrivex.transactiontorget.makeoffer.compose.supportWideScreen
import no.fenrivex.transactiontorget.navigation.TransactionTorgetScreens
import no.fenrivex.transactiontorget.selleraddetails.compose.Banner
import no.fenrivex.transactiontorget.selleraddetails.compose.UserProfile
import no.fenrivex.ui.components.compose.result.ButtonConfig
import no.fenrivex.ui.components.compose.result.ComposeErrorLayout
import no.fenrivex.ui.components.compose.result.ComposeLoadingLayout
import no.fenrivex.ui.components.compose.result.ComposeResultLayout
import no.fenrivex.ui.components.compose.result.retryButtonConfig
import no.ralrizo.search.commons.SearchKey

/**
 * Asks the view model to send a message about the given ad and navigates to the conversation only
 * from the success callback, passing the value it receives; no failure handler is given here, so a
 * failed send leaves the user on this screen.
 */
private fun messageToSeller(viewModel: BuyerStatusViewModel, adId: Long, context: Context) {
    viewModel.sendMessageToSeller(adId, onSuccess = {
        getNavigator(context).set(context, GlobalScreens.Conversation(it))
    })
}

/**
 * Top-level screen that maps the view model's state to a layout.
 * shouldShowErrorBasedOnErrorResponse chooses between the payment error layout and the generic
 * retry layout for errors other than a sold ad. onError receives an Int from the insurance and
 * cancel-bid flows.
 */
@Composable
fun BuyerStatusScreen(
    viewModel: BuyerStatusViewModel,
    shouldShowErrorBasedOnErrorResponse: Boolean,
    onExternalLink: (String) -> Unit,
    onError: (Int) -> Unit,
) {
    // collectAsState makes the whole when-branch below recompose on every state emission; states
    // other than Loading, Success and Error fall into the empty else branch and draw nothing
    // inside the scaffold.
    val state = viewModel.state.collectAsState()
    // The Android context is needed for navigation, the fragment manager and the retry button
    // configuration.
    val context = LocalContext.current
    // supportWideScreen is applied to the outermost surface so every state, including loading and
    // errors, gets the same wide-screen treatment.
    Surface(
        modifier = Modifier.supportWideScreen(),
    ) {
        // The top bar title is read from viewModel.data rather than from the collected state, and
        // falls back to an empty string whenever data, its sections or adInfo are null.
        Scaffold(
            topBar = {
                WarpTopAppBar(
                    title = viewModel.data?.sections?.adInfo?.title ?: "",
                    modifier = Modifier
                        .shadow(elevation = WarpTheme.dimensions.shadowSmall),
                    navigationIcon = {
                        IconButton(onClick = {
                            getNavigator(context = context).goBack(context = context)
                        }) {
                            // The back arrow asks the navigator to go back from this screen, using
                            // the same context the rest of the screen navigates with.
                            WarpIcon(icon = WarpIconResources.arrowLeft)
                        }
                    },
                )
            },
            containerColor = WarpTheme.colors.background.default,
        ) { paddingValues ->
            when (val currentState = state.value) {
                is State.Loading -> ComposeLoadingLayout()
                is State.Success -> {
                    (currentState.data as BuyerBidDetailsResponse).run {
                        // The Success payload is cast to BuyerBidDetailsResponse and becomes the
                        // receiver of run. Inside this block, this.context means the response's
                        // transaction context holding adId, while the bare context captured above
                        // is the Android context used for navigation.
                        BuyerStatus(
                            data = this,
                            paddingValues = paddingValues,
                            onAcceptSettlement = {
                                viewModel.acceptSettlement()
                            },
                            onDeclineSettlement = {
                                viewModel.declineSettlement()
                            },
                            onWithdrawSettlement = {
                                viewModel.withdrawSettlement()
                            },
                            onExternalLink = onExternalLink,
                            onInsurance = {
                                viewModel.getInsuranceRedirectUrl(
                                    onError = onError,
                                    onValidRedirect = onExternalLink,
                                )
                            },
                            onCancelBid = { viewModel.cancelBid(onError) },
                            onTrackingEvent = { viewModel.trackEvent(it) },
                            onApproveItem = { viewModel.approveItem() },
                            onConfirmDelivery = { viewModel.confirmDelivery() },
                            onReportLostPackage = {
                                messageToSeller(viewModel, context = context, adId = this.context.adId)
                            },
                            onDispute = { disputeUiEvents ->
                                when (disputeUiEvents) {
                                    is DisputeUiEvents.Success -> {
                                        // A successful dispute action can ask for a message to the
                                        // seller; the ad id comes from the event itself, not from
                                        // the loaded response.
                                        if (disputeUiEvents.sendMessage) {
                                            messageToSeller(
                                                viewModel,
                                                adId = disputeUiEvents.adId,
                                                context = context
                                            )
                                        }
                                        // An optional URL carried by the event is opened through
                                        // the same external-link callback used by the rest of the
                                        // screen.
                                        disputeUiEvents.openUrl?.let { url ->
                                            onExternalLink(url)
                                        }
                                        // Every successful dispute event ends with a reload, so
                                        // settlement and dispute sections reflect the new server
                                        // state. An Error event skips all of this and instead
                                        // passes its error to setStateError.
                                        viewModel.load()
                                    }

                                    is DisputeUiEvents.Error -> viewModel.setStateError(disputeUiEvents.error)
                                }
                            },
                        )
                    }
                }
                is State.Error -> {
                    // Error presentation data is derived from the view model's error code before
                    // branching, but only the sold-ad layout below uses it.
                    val errorData = getErrorData(viewModel.errorCode)
                    // A sold ad gets its own layout; the explicit null check means a missing code
                    // always falls through to the else branch.
                    if (viewModel.errorCode != null && viewModel.errorCode == ErrorResponse.ErrorCode.AD_IS_SOLD.value) {
                        // Keyed on Unit, this effect calls load once when the sold-ad branch
                        // enters composition and not on later recompositions. Leaving and
                        // re-entering the branch, for example after a new state, runs it again.
                        LaunchedEffect(key1 = Unit, block = {
                            viewModel.load()
                        })
                        // The sold-ad layout's button leaves the transaction flow and opens the
                        // common search list with no search parameters.
                        ErrorLayout(
                            modifier = Modifier.padding(paddingValues),
                            errorData = errorData,
                            onButtonClick = {
                                getNavigator(context = context).set(
                                    context = context,
                                    GlobalScreens.SearchList(
                                        params = emptyMap(),
                                        searchKey = SearchKey.SEARCH_ID_BAP_COMMON,
                                    ),
                                )
                            },
                        )
                    } else {
                        // When the caller requests response-based errors, a payment-specific
                        // result layout is shown instead of the throwable-based generic error.
                        if (shouldShowErrorBasedOnErrorResponse) {
                            // The button reopens the make-offer flow for the same ad. When
                            // viewModel.adId is null the let block is skipped and the button does
                            // nothing.
                            ComposeResultLayout(
                                icon = R.drawable.ic_stethoscope,
                                title = stringResource(id = R.string.result_layout_error_title),
                                message = stringResource(R.string.payment_error_description),
                                buttonConfig = ButtonConfig(
                                    text = stringResource(R.string.payment_error_layout_button_text),
                                    onClick = {
                                        viewModel.adId?.let {
                                            // replaceTop is used here rather than set, so the
                                            // make-offer screen takes the current top position
                                            // instead of being added with set like the other
                                            // destinations in this file.
                                            getNavigator(context = context).replaceTop(
                                                context = context,
                                                screen = TransactionTorgetScreens.MakeOffer(
                                                    adId = it.toLong(),
                                                ),
                                            )
                                        }
                                    },
                                ),
                            )
                        } else {
                            // Generic error layout built from the Error state's throwable, with a
                            // retry button bound to the view model's retry method.
                            ComposeErrorLayout(
                                throwable = currentState.throwable,
                                buttonConfig = retryButtonConfig(
                                    context = context,
                                    onClick = viewModel::retry,
                                ),
                            )
                        }
                    }
                }
                else -> {}
            }
        }
    }
}

/**
 * Stateless rendering of a loaded response in which every user action is forwarded to a callback.
 * The same sections appear on tablets and phones, but tablets group them into two columns followed
 * by full-width actions, while phones put the actions before the seller profile, receipt, bid and
 * support sections.
 */
@Composable
fun BuyerStatus(
    data: BuyerBidDetailsResponse,
    paddingValues: PaddingValues,
    onAcceptSettlement: () -> Unit,
    onDeclineSettlement: () -> Unit,
    onWithdrawSettlement: () -> Unit,
    onExternalLink: (String) -> Unit,
    onCancelBid: () -> Unit,
    onInsurance: () -> Unit,
    onTrackingEvent: (PulseEvent) -> Unit,
    onApproveItem: () -> Unit,
    onDispute: (DisputeUiEvents) -> Unit,
    onConfirmDelivery: () -> Unit,
    onReportLostPackage: () -> Unit,
) {
    // Used only for the ad-details click, which opens the object page.
    val context = LocalContext.current
    // Padding is applied after verticalScroll, so the scaffold padding sits inside the scrollable
    // content and scrolls with it.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(paddingValues),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The banner appears only when the response carries one.
        data.banner?.let {
            Banner(banner = it)
        }
        // Tapping the ad summary navigates to the ad's object page using the response's ad id.
        AdDetails(
            adInfo = data.sections.adInfo,
            onClick = {
                getNavigator(context).set(
                    context,
                    GlobalScreens.ObjectPage(adId = data.context.adId)
                )
            },
        )
        // A settlement proposal can show two independent cards. An approve action yields the
        // approve/decline request, a cancel action yields the withdraw card, both appear when both
        // actions are present, and neither appears when both are null.
        data.sections.settlementProposed?.run {
            if (actions.approve != null) {
                SettlementRequest(
                    settlementRequestViewContentData =
                    settlementRequestViewContentData,
                    onApprove = onAcceptSettlement,
                    onDecline = onDeclineSettlement,
                )
            }

            if (actions.cancel != null) {
                CancelSettlementRequest(
                    settlementRequestViewContentData = settlementRequestViewContentData,
                    onCancel = onWithdrawSettlement,
                )
            }
        }
        // The tablet check decides the whole layout; both branches render the same section types
        // in a different order and with different button padding.
        if (AppEnvironment.isTablet()) {
            // Two columns share the width equally through weight(1f) each, separated by space2,
            // and are top-aligned so columns of different heights start together.
            Row(
                horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
                verticalAlignment = Alignment.Top,
                modifier = Modifier,
            ) {
                // The left column holds the status timeline and the two insurance offers.
                Column(
                    modifier = Modifier
                        .weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The timeline title is marked as a semantic heading so accessibility services
                    // can jump to it.
                    WarpText(
                        text = data.sections.statusTimeline.title,
                        modifier = Modifier
                            .padding(
                                start = WarpTheme.dimensions.space2,
                                top = WarpTheme.dimensions.space2,
                                bottom = WarpTheme.dimensions.space2,
                            )
                            .semantics { heading() },
                        style = WarpTextStyle.BodyStrong,
                    )
                    // mapIndexed is used only to emit one TimelineNode per step, and its resulting
                    // list is discarded. isLast is true only for the final index when there is
                    // more than one step. For example, with three steps only index 2 is last, and
                    // with a single step no node is marked last.
                    data.sections.statusTimeline.steps.mapIndexed { index, step ->
                        val circleParameters = getCircleParameters(step, index)
                        // The line parameters receive the full step list along with the current
                        // index, while the circle parameters use only the step and its index.
                        val lineParameters = getLineParameters(
                            transactionStep = step,
                            steps = data.sections.statusTimeline.steps,
                            index = index,
                        )
                        // The content description gets a one-based position and the total. For
                        // example, the second of four steps passes 2 and 4 to the step-indicator
                        // string.
                        TimelineNode(
                            circleParameters = circleParameters,
                            lineParameters = lineParameters,
                            isLast = index == data.sections.statusTimeline.steps.size - 1 &&
                                data.sections.statusTimeline.steps.size != 1,
                        ) { nodeModifier ->
                            TimelineNodeComponents(
                                modifier = nodeModifier,
                                transactionStep = step,
                                contentDescription = stringResource(
                                    R.string.step_indicator_current_step,
                                    index + 1,
                                    data.sections.statusTimeline.steps.size,
                                ),
                                onClick = onExternalLink,
                            )
                        }
                    }
                    // On tablets, a space3 spacer separates the insurance box from the timeline;
                    // the phone branch omits it.
                    data.sections.insurance?.let { insurance ->
                        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space3))
                        InsuranceInfoBox(
                            insurance = insurance,
                            onInsuranceLinkClick = onInsurance,
                        )
                    }
                    // The accident-insurance offer is drawn only when isValidAccidentInsurance
                    // passes, which requires all of these fields to be non-blank, so the
                    // empty-string fallbacks never take effect here. A click records the tracking
                    // event first and then opens the link if one is present.
                    data.sections.offerAccidentInsurance?.let { insurance ->
                        if (isValidAccidentInsurance(insurance)) {
                            AccidentInsurance(
                                title = insurance.title ?: "",
                                text = insurance.text ?: "",
                                htmlResource = insurance.provider ?: "",
                                linkText = insurance.actionsWithLink?.addAccidentInsurance?.text
                                    ?: "",
                                onClick = {
                                    onTrackingEvent(
                                        TransactionJourneyTorgetTracking.trackOneYearAccidentInsuranceChoice(
                                            data.context.adId.toString(),
                                        ),
                                    )
                                    insurance.actionsWithLink?.addAccidentInsurance?.link?.let { link ->
                                        onExternalLink(link)
                                    }
                                },
                            )
                        }
                    }
                }
                // The right column holds the seller profile, receipt, bid cancellation and support
                // sections.
                Column(
                    modifier = Modifier
                        .weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Seller info is passed as is; unlike costs or support it is not null-checked
                    // here.
                    UserProfile(data.sections.sellerInfo)
                    // The receipt appears only when the response carries costs.
                    data.sections.costs?.let {
                        BuyerReceipt(costs = it)
                    }
                    // The bid-cancellation block is shown only while the transaction is in the
                    // BID_MADE state.
                    if (data.context.transactionState == TransactionState.BID_MADE) {
                        BidMade(
                            response = data,
                            onCancelBid = onCancelBid,
                        )
                    }
                    // Support events are handled in handleSupportEvents, which receives the ad id
                    // for tracking and the external-link callback for opening articles.
                    data.sections.support?.let {
                        SupportView(support = it) { supportUiEvent ->
                            handleSupportEvents(
                                supportUiEvent,
                                data.context.adId,
                                onTrackingEvent,
                                onExternalLink,
                            )
                        }
                    }
                }
            }
            // After the two columns, the action buttons span the full width. showInsurance = true
            // forces the smaller space2 start padding for every button, whatever the insurance
            // section holds.
            ApproveItem(
                response = data,
                showInsurance = true,
                onTrackingEvent = onTrackingEvent,
                onApproveItem = onApproveItem,
            )
            // Opens the dispute dialog at the reason view when the response has a
            // problem-with-item section.
            ProblemWithItem(
                response = data,
                showInsurance = true,
                onTrackingEvent = onTrackingEvent,
                onDispute = onDispute,
            )
            // Opens the dispute dialog at the settlement view when the problem resolver offers a
            // settlement proposal.
            ProposeSettlement(
                response = data,
                showInsurance = true,
                onTrackingEvent = onTrackingEvent,
                onDispute = onDispute,
            )
            // Opens the dispute dialog at the dispute form when the problem resolver offers a
            // dispute start.
            StartDispute(
                response = data,
                showInsurance = true,
                onDispute = onDispute,
            )
            // The delivery confirmation button appears only when the response carries an
            // item-delivered section.
            ItemDelivered(
                response = data,
                showInsurance = true,
                onTrackingEvent = onTrackingEvent,
                onConfirmDelivery = onConfirmDelivery,
            )
            // On tap, the lost-package entry calls the screen's onReportLostPackage, which
            // BuyerStatusScreen wires to messaging the seller.
            data.sections.reportLostPackage?.let {
                ReportLostPackageView(
                    reportLostPackage = it,
                    icon = WarpIconResources.messages,
                    onReportLostPackage = onReportLostPackage,
                )
            }
        } else {
            // The phone branch starts with the timeline directly, with no banner-free column
            // split; its title is also marked as a heading.
            WarpText(
                text = data.sections.statusTimeline.title,
                modifier = Modifier
                    .padding(
                        start = WarpTheme.dimensions.space2,
                        top = WarpTheme.dimensions.space2,
                        bottom = WarpTheme.dimensions.space2,
                    )
                    .semantics { heading() },
                style = WarpTextStyle.BodyStrong,
            )
            // This is the same per-step timeline rendering as the tablet branch, including the
            // isLast rule that leaves a single-step timeline without a last marker.
            data.sections.statusTimeline.steps.mapIndexed { index, step ->
                val circleParameters = getCircleParameters(step, index)
                val lineParameters = getLineParameters(
                    transactionStep = step,
                    steps = data.sections.statusTimeline.steps,
                    index = index,
                )
                // For example, with two steps the node at index 1 is last and its description
                // reads as step 2 of 2.
                TimelineNode(
                    circleParameters = circleParameters,
                    lineParameters = lineParameters,
                    isLast = index == data.sections.statusTimeline.steps.size - 1 &&
                        data.sections.statusTimeline.steps.size != 1,
                ) { nodeModifier ->
                    TimelineNodeComponents(
                        modifier = nodeModifier,
                        transactionStep = step,
                        contentDescription = stringResource(
                            R.string.step_indicator_current_step,
                            index + 1,
                            data.sections.statusTimeline.steps.size,
                        ),
                        onClick = onExternalLink,
                    )
                }
            }
            // Unlike the tablet branch, there is no spacer above the insurance box here.
            data.sections.insurance?.let { insurance ->
                InsuranceInfoBox(
                    insurance = insurance,
                    onInsuranceLinkClick = onInsurance,
                )
            }
            // The validation and click behaviour match the tablet branch: the tracking event is
            // sent first, then the link is opened when present.
            data.sections.offerAccidentInsurance?.let { insurance ->
                if (isValidAccidentInsurance(insurance)) {
                    AccidentInsurance(
                        title = insurance.title ?: "",
                        text = insurance.text ?: "",
                        htmlResource = insurance.provider ?: "",
                        linkText = insurance.actionsWithLink?.addAccidentInsurance?.text ?: "",
                        onClick = {
                            onTrackingEvent(
                                TransactionJourneyTorgetTracking.trackOneYearAccidentInsuranceChoice(
                                    data.context.adId.toString(),
                                ),
                            )
                            insurance.actionsWithLink?.addAccidentInsurance?.link?.let { link ->
                                onExternalLink(link)
                            }
                        },
                    )
                }
            }
            // The phone branch keeps the default showInsurance = false. Each button's start
            // padding is therefore space2 when an insurance section exists, and space6 plus
            // space05 otherwise.
            ApproveItem(
                response = data,
                onTrackingEvent = onTrackingEvent,
                onApproveItem = onApproveItem,
            )
            // The phone layout uses the same dispute entry points as the tablet one and differs
            // only in padding.
            ProblemWithItem(
                response = data,
                onTrackingEvent = onTrackingEvent,
                onDispute = onDispute,
            )
            // Rendered only when the problem resolver offers a settlement proposal.
            ProposeSettlement(
                response = data,
                onTrackingEvent = onTrackingEvent,
                onDispute = onDispute,
            )
            // Rendered only when the problem resolver offers a dispute start; this button sends no
            // tracking event.
            StartDispute(
                response = data,
                onDispute = onDispute,
            )
            // Delivery confirmation goes through a confirmation modal before onConfirmDelivery is
            // called.
            ItemDelivered(
                response = data,
                onTrackingEvent = onTrackingEvent,
                onConfirmDelivery = onConfirmDelivery,
            )
            // The lost-package entry is drawn only when the response carries that section.
            data.sections.reportLostPackage?.let {
                ReportLostPackageView(
                    reportLostPackage = it,
                    icon = WarpIconResources.messages,
                    onReportLostPackage = onReportLostPackage,
                )
            }
            // On phones, the seller profile, receipt, bid cancellation and support come after all
            // action buttons, the reverse of the tablet order.
            UserProfile(data.sections.sellerInfo)
            data.sections.costs?.let {
                BuyerReceipt(costs = it)
            }
            // Bid cancellation is offered only in the BID_MADE state, the same rule as on tablets.
            if (data.context.transactionState == TransactionState.BID_MADE) {
                BidMade(
                    response = data,
                    onCancelBid = onCancelBid,
                )
            }
            // The support section uses the same event handler as the tablet branch.
            data.sections.support?.let {
                SupportView(support = it) { supportUiEvent ->
                    handleSupportEvents(
                        supportUiEvent,
                        data.context.adId,
                        onTrackingEvent,
                        onExternalLink,
                    )
                }
            }
        }
    }
}

/**
 * Routes support-section taps. CancelTransaction is ignored. Each of the three article or help
 * actions sends its own tracking event and then opens its link, and both steps are skipped
 * together when the link is null.
 */
private fun handleSupportEvents(
    supportUiEvent: SupportUiEvents,
    adId: Long,
    onTrackingEvent: (PulseEvent) -> Unit,
    onExternalLink: (String) -> Unit,
) {
    // The when covers every handled subtype explicitly; a new SupportUiEvents subtype would need
    // its own branch here if the type is sealed.
    when (supportUiEvent) {
        is SupportUiEvents.CancelTransaction -> {}
        is SupportUiEvents.ComplaintsArticle -> {
            // The complaints-article tracking event is sent only when a link exists, immediately
            // before opening it.
            supportUiEvent.action.link?.let { link ->
                onTrackingEvent(
                    TransactionJourneyTorgetTracking.trackProcessForComplaints(adId.toString()),
                )
                onExternalLink(link)
            }
        }

        is SupportUiEvents.HelpCenter -> {
            // Help-center taps are tracked and opened under the same non-null link rule.
            supportUiEvent.action.link?.let { link ->
                onTrackingEvent(
                    TransactionJourneyTorgetTracking.trackClickOnGotoHelpCenter(adId.toString()),
                )
                onExternalLink(link)
            }
        }

        is SupportUiEvents.ShippingIssuesArticle -> {
            // Shipping-issue article taps follow the same pattern with their own tracking event.
            supportUiEvent.action.link?.let { link ->
                onTrackingEvent(
                    TransactionJourneyTorgetTracking.trackShippingRelatedIssues(adId.toString()),
                )
                onExternalLink(link)
            }
        }
    }
}

// The offer is only shown when all its texts and the link are present.
fun isValidAccidentInsurance(insurance: OfferAccidentInsurance): Boolean {
    // A null actionsWithLink or addAccidentInsurance makes both of the last two checks see null,
    // which counts as blank. For example, an offer with title, text and provider but no action
    // link returns false.
    val addAccidentInsurance = insurance.actionsWithLink?.addAccidentInsurance
    return !insurance.title.isNullOrBlank() &&
        !insurance.text.isNullOrBlank() &&
        !insurance.provider.isNullOrBlank() &&
        !addAccidentInsurance?.text.isNullOrBlank() &&
        !addAccidentInsurance?.link.isNullOrBlank()
}

/**
 * Bid cancellation block with a divider, explanatory caption and a small negative button that
 * opens a confirmation modal. The showModal flag is remembered per composition of this block. When
 * cancelBid or its texts are null, the caption and button text become empty strings.
 */
@Composable
private fun BidMade(response: BuyerBidDetailsResponse, onCancelBid: () -> Unit) {
    // Remembered local flag; it resets when the block leaves composition, such as when the state
    // moves away from BID_MADE.
    var showModal by remember { mutableStateOf(false) }
    HorizontalDivider(
        modifier = Modifier.fillMaxWidth().padding(
            start = WarpTheme.dimensions.space2,
            end = WarpTheme.dimensions.space2,
            bottom = WarpTheme.dimensions.space2,
        ),
        thickness = WarpTheme.dimensions.borderWidth1,
        color = WarpTheme.colors.border.default,
    )
    // The caption shows the cancel-bid section's text, or an empty string when the section or text
    // is missing.
    WarpText(
        text = response.sections.cancelBid?.text.orEmpty(),
        modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space2),
        style = WarpTextStyle.Caption,
    )
    // Tapping only opens the modal; the bid is cancelled only from the modal's primary button.
    WarpButton(
        text = response.sections.cancelBid?.actions?.action?.text.orEmpty(),
        onClick = { showModal = true },
        modifier = Modifier.padding(start = WarpTheme.dimensions.space05),
        style = WarpButtonStyle.NegativeQuiet,
        small = true,
    )
    // When the cancel action has no confirmation, showModal still becomes true but nothing is
    // drawn, so the tap has no visible effect.
    if (showModal) {
        // The primary button runs onCancelBid before closing the modal; the secondary button and
        // dismissal only close it.
        response.sections.cancelBid?.actions?.action?.confirmation?.run {
            WarpModal(
                title = this.title.orEmpty(),
                text = this.text,
                primaryButtonText = this.actionData.positiveActionButtonTitle,
                onPrimaryButtonClick = {
                    onCancelBid()
                    showModal = false
                },
                secondaryButtonText = this.actionData.negativeActionButtonTitle,
                onSecondaryButtonClick = { showModal = false },
                onDismiss = { showModal = false },
            )
        }
    }
}

/**
 * Approve button with confirmation modal. It is drawn only when the response has an approveItem
 * action and the transaction is not in EXTENDED_APPROVAL_PERIOD. Tracking fires on the initial tap
 * and again when the user declines in the modal.
 */
@Composable
private fun ApproveItem(
    response: BuyerBidDetailsResponse,
    showInsurance: Boolean = false,
    onTrackingEvent: (PulseEvent) -> Unit,
    onApproveItem: () -> Unit,
) {
    response.sections.approveItem?.actions?.approveItem?.run {
        // The state check sits outside the remember call, so a change into
        // EXTENDED_APPROVAL_PERIOD removes the button and discards its modal flag.
        if (response.context.transactionState != TransactionState.EXTENDED_APPROVAL_PERIOD) {
            var showModal by remember { mutableStateOf(false) }

            // Tapping opens the modal first and then records the approve-item click.
            WarpButton(
                text = text ?: "",
                onClick = {
                    showModal = true
                    onTrackingEvent(
                        TransactionJourneyTorgetTracking.trackClickApproveItem(
                            response.context.adId.toString(),
                        ),
                    )
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = if (showInsurance ||
                            response.sections.insurance != null
                        ) {
                            // Start padding is space2 when the caller forces it or an insurance
                            // section exists, and space6 plus space05 otherwise; the same rule is
                            // repeated in each action button below.
                            WarpTheme.dimensions.space2
                        } else {
                            WarpTheme.dimensions.space6 + WarpTheme.dimensions.space05
                        },
                        top = WarpTheme.dimensions.space2,
                        end = WarpTheme.dimensions.space2,
                    ),
            )
            // No modal appears without a confirmation. Confirming runs onApproveItem and closes
            // the modal, declining records the deny-pay event before closing, and dismissing
            // closes it without tracking.
            if (showModal) {
                confirmation?.run {
                    WarpModal(
                        title = title ?: "",
                        text = text,
                        primaryButtonText = actionData.positiveActionButtonTitle,
                        onPrimaryButtonClick = {
                            onApproveItem()
                            showModal = false
                        },
                        secondaryButtonText = actionData.negativeActionButtonTitle,
                        onSecondaryButtonClick = {
                            onTrackingEvent(
                                TransactionJourneyTorgetTracking.trackClickDenyPay(
                                    response.context.adId.toString(),
                                ),
                            )
                            showModal = false
                        },
                        onDismiss = { showModal = false },
                    )
                }
            }
        }
    }
}

/**
 * Delivery confirmation button shown when the response has an item-delivered section. Its
 * confirmDelivery action and confirmation are accessed without null checks, so they must be
 * present whenever the section is.
 */
@Composable
private fun ItemDelivered(
    response: BuyerBidDetailsResponse,
    showInsurance: Boolean = false,
    onTrackingEvent: (PulseEvent) -> Unit,
    onConfirmDelivery: () -> Unit,
) {
    response.sections.itemDelivered?.run {
        // The modal flag is remembered inside the section check, so it resets when the section
        // disappears from the response.
        var showModal by remember { mutableStateOf(false) }
        // A tap opens the modal and records the confirm-delivery click, but delivery is confirmed
        // only from the modal.
        WarpButton(
            text = actions.confirmDelivery.text,
            onClick = {
                showModal = true
                onTrackingEvent(
                    TransactionJourneyTorgetTracking.trackClickOnConfirmDelivery(
                        response.context.adId.toString(),
                    ),
                )
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = if (showInsurance ||
                        response.sections.insurance != null
                    ) {
                        WarpTheme.dimensions.space2
                    } else {
                        WarpTheme.dimensions.space6 + WarpTheme.dimensions.space05
                    },
                    top = WarpTheme.dimensions.space2,
                    end = WarpTheme.dimensions.space2,
                ),
        )
        if (showModal) {
            // Confirming calls onConfirmDelivery and closes the modal; the secondary button and
            // dismissal only close it, without tracking.
            actions.confirmDelivery.confirmation.run {
                WarpModal(
                    title = title ?: "",
                    text = text,
                    primaryButtonText = actionData.positiveActionButtonTitle,
                    onPrimaryButtonClick = {
                        onConfirmDelivery()
                        showModal = false
                    },
                    secondaryButtonText = actionData.negativeActionButtonTitle,
                    onSecondaryButtonClick = { showModal = false },
                    onDismiss = { showModal = false },
                )
            }
        }
    }
}

/**
 * Secondary-style button that records a tracking event and then shows a DisputeFragment dialog
 * starting at the reason view for this transaction and ad.
 */
@Composable
private fun ProblemWithItem(
    response: BuyerBidDetailsResponse,
    showInsurance: Boolean = false,
    onTrackingEvent: (PulseEvent) -> Unit,
    onDispute: (DisputeUiEvents) -> Unit,
) {
    response.sections.problemWithItem?.run {
        // The context is captured during composition so the click handler can reach the fragment
        // manager through getFragmentManager.
        val context = LocalContext.current
        WarpButton(
            text = actions.reportProblem.text ?: "",
            onClick = {
                onTrackingEvent(
                    TransactionJourneyTorgetTracking.trackClickHaveProblemWithItem(
                        response.context.adId.toString(),
                    ),
                )
                context
                    .getFragmentManager()
                    .let { fragmentManager ->
                        DisputeFragment.newInstance(
                            DisputeData(
                                screenState = ScreenState.ReasonView,
                                transactionId = response.context.transactionId,
                                adId = response.context.adId,
                            ),
                        ).apply {
                            // The dispute callback dismisses the dialog before forwarding the
                            // event, so BuyerStatusScreen handles the result with the dialog
                            // already gone.
                            setDisputeEvent {
                                dismiss()
                                onDispute(it)
                            }
                        }.show(
                            fragmentManager,
                            "DisputeFragment",
                        )
                    }
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = if (showInsurance ||
                        response.sections.insurance != null
                    ) {
                        WarpTheme.dimensions.space2
                    } else {
                        WarpTheme.dimensions.space6 + WarpTheme.dimensions.space05
                    },
                    top = WarpTheme.dimensions.space2,
                    end = WarpTheme.dimensions.space2,
                ),
            style = WarpButtonStyle.Secondary,
        )
    }
}

/**
 * Button that records the found-solution tracking event and opens the dispute dialog at the
 * settlement view. It is shown only when the problem resolver offers a proposeSettlement action.
 */
@Composable
private fun ProposeSettlement(
    response: BuyerBidDetailsResponse,
    showInsurance: Boolean = false,
    onTrackingEvent: (PulseEvent) -> Unit,
    onDispute: (DisputeUiEvents) -> Unit,
) {
    // The action's text is passed directly to the button, with no null fallback as used by the
    // problem-with-item button.
    response.sections.problemResolver?.actions?.proposeSettlement?.run {
        val context = LocalContext.current
        WarpButton(
            text = text,
            onClick = {
                onTrackingEvent(
                    TransactionJourneyTorgetTracking.trackWeFoundSolution(
                        response.context.adId.toString(),
                    ),
                )
                context
                    .getFragmentManager()
                    .let { fragmentManager ->
                        DisputeFragment.newInstance(
                            DisputeData(
                                screenState = ScreenState.SettlementView,
                                transactionId = response.context.transactionId,
                                adId = response.context.adId,
                            ),
                        ).apply {
                            // As in the other dispute entry points, the dialog is dismissed and
                            // the event is then passed to onDispute under the same fragment tag.
                            setDisputeEvent {
                                dismiss()
                                onDispute(it)
                            }
                        }.show(
                            fragmentManager,
                            "DisputeFragment",
                        )
                    }
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = if (showInsurance ||
                        response.sections.insurance != null
                    ) {
                        WarpTheme.dimensions.space2
                    } else {
                        WarpTheme.dimensions.space6 + WarpTheme.dimensions.space05
                    },
                    top = WarpTheme.dimensions.space2,
                    end = WarpTheme.dimensions.space2,
                ),
        )
    }
}

/**
 * Secondary-style button that opens the dispute dialog directly at the dispute form. It is shown
 * only when the problem resolver offers startDispute, and unlike the other two dispute entry
 * points it sends no tracking event.
 */
@Composable
private fun StartDispute(
    response: BuyerBidDetailsResponse,
    showInsurance: Boolean = false,
    onDispute: (DisputeUiEvents) -> Unit,
) {
    response.sections.problemResolver?.actions?.startDispute?.run {
        // The context captured here resolves the fragment manager used to show the dialog on
        // click.
        val context = LocalContext.current
        WarpButton(
            text = text,
            onClick = {
                context
                    .getFragmentManager()
                    .let { fragmentManager ->
                        DisputeFragment.newInstance(
                            DisputeData(
                                screenState = ScreenState.DisputeForm,
                                transactionId = response.context.transactionId,
                                adId = response.context.adId,
                            ),
                        ).apply {
                            // Dismissing before forwarding keeps the order the same as in the
                            // other entry points: the dialog closes, then the screen may message
                            // the seller, open a URL and reload.
                            setDisputeEvent {
                                dismiss()
                                onDispute(it)
                            }
                        }.show(
                            fragmentManager,
                            "DisputeFragment",
                        )
                    }
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = if (showInsurance ||
                        response.sections.insurance != null
                    ) {
                        WarpTheme.dimensions.space2
                    } else {
                        WarpTheme.dimensions.space6 + WarpTheme.dimensions.space05
                    },
                    top = WarpTheme.dimensions.space2,
                    end = WarpTheme.dimensions.space2,
                ),
            style = WarpButtonStyle.Secondary,
        )
    }
}

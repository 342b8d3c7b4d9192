/*
 * Renders the seller's view of one transaction and routes every user action on it to the view
 * model, to fragments or to navigation. The screen collects the view model's state and shows a
 * loading layout, an error layout with retry, or content chosen by the transaction state: a
 * bid-acceptance view while waiting for acceptance, otherwise the accepted-bid view. The private
 * helpers below turn clicks into work. Accepting a bid either navigates to the accept-offer screen
 * or first sends the seller through identity verification, and dispute and cancel-transaction
 * bottom sheets are built and shown with their callbacks wired back to the view model. Support
 * events log a tracking event and then open their link.
 */
package no.fenrivex.transactiontorget.selleraddetails.compose

import android.content.Context
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import com.oblera.nmp.kyc.navigation.KycScreens
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.ui.components.compose.result.State
import no.fenrivex.android.Flavor
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.networking.NetworkError
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.transactiontorget.TransactionJourneyTorgetTracking
import no.fenrivex.transactiontorget.getFragmentManager
import no.fenrivex.transactiontorget.acceptoffer.AcceptOfferFragment
import no.fenrivex.transactiontorget.acceptoffer.CancelTransactionData
import no.fenrivex.transactiontorget.buyerbiddetails.TransactionState
import no.fenrivex.transactiontorget.common.SupportUiEvents
import no.fenrivex.transactiontorget.dispute.DisputeFragment
import no.fenrivex.transactiontorget.dispute.DisputeUiEvents
import no.fenrivex.transactiontorget.dispute.data.DisputeData
import no.fenrivex.transactiontorget.dispute.data.ScreenState
import no.fenrivex.transactiontorget.makeoffer.compose.supportWideScreen
import no.fenrivex.transactiontorget.navigation.TransactionTorgetScreens
import no.fenrivex.transactiontorget.selleraddetails.SellerAdDetailsFragment
import no.fenrivex.transactiontorget.selleraddetails.SellerAdDetailsResponse
import no.fenrivex.transactiontorget.selleraddetails.SellerResponseContext
import no.fenrivex.transactiontorget.selleraddetails.SellerStatusViewModel
import no.fenrivex.transactiontorget.selleraddetails.UiEvent
import no.fenrivex.transactiontorget.selleraddetails.canceltransaction.CancelTransactionBottomSheetDialogFragment
import no.fenrivex.ui.components.compose.result.ComposeErrorLayout
import no.fenrivex.ui.components.compose.result.ComposeLoadingLayout
import no.fenrivex.ui.components.compose.result.retryButtonConfig

@Composable
fun SellerStatusScreen(
    sellerStatusViewModel: SellerStatusViewModel,
    onExternalLink: (String) -> Unit,
    onErrorSnackBar: (Int) -> Unit,
    onUiEvent: (UiEvent) -> Unit,
) {
    // Collecting the view model's state here makes the screen recompose whenever the view model
    // emits Loading, Success or Error.
    val state = sellerStatusViewModel.state.collectAsState()
    val context = LocalContext.current

    // The whole screen is wrapped so that its content width is limited by supportWideScreen on
    // large displays.
    Surface(modifier = Modifier.supportWideScreen()) {
        // The top bar title is read from the view model's data property rather than from the
        // collected state, and it falls back to an empty title when the response, its sections or
        // its ad info is null.
        Scaffold(
            topBar = {
                val data = sellerStatusViewModel.data
                WarpTopAppBar(
                    title = data?.sections?.adInfo?.title ?: "",
                    modifier = Modifier.shadow(elevation = WarpTheme.dimensions.shadowSmall),
                    navigationIcon = {
                        IconButton(onClick = { context.getNavigator().goBack(context) }) {
                            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                        }
                    },
                )
            },
            containerColor = WarpTheme.colors.background.default,
        ) { padding ->
            when (val uiData = state.value) {
                is State.Loading -> ComposeLoadingLayout()
                is State.Success -> {
                    // Every branch below takes its ad id, transaction id and state from the
                    // context of this one successful response.
                    val data = uiData.data
                    // Only WAITING_FOR_ACCEPT gets the bid-acceptance layout; every other
                    // transaction state, including later ones, falls through to the accepted-bid
                    // layout.
                    when (data.context.transactionState) {
                        TransactionState.WAITING_FOR_ACCEPT -> {
                            // The accept handler receives a nullable transaction id. A null id
                            // returns from the lambda before acceptBid runs, so no tracking event
                            // is sent and no navigation happens.
                            WaitingForAccept(
                                data = data,
                                padding = padding,
                                onAcceptBid = { transactionId ->
                                    acceptBid(
                                        data = data,
                                        context = context,
                                        transactionId = transactionId ?: return@WaitingForAccept,
                                        onTrackingEvent = { sellerStatusViewModel.trackEvent(it) },
                                    ) {
                                        // This runs only when acceptBid takes the KYC path and
                                        // startKyc resolves to the FINN flavor. It reuses the
                                        // smart-cast non-null transaction id and tags the request
                                        // with "ACCEPT".
                                        sellerStatusViewModel.handleKycLegendary(transactionId, "ACCEPT", onExternalLink)
                                    }
                                },
                                onDeclineBid = { bid, onSuccess ->
                                    bid.transactionId?.let {
                                        // A bid without a transaction id is ignored. Otherwise the
                                        // view model declines it and reports through the sheet's
                                        // own onSuccess or through the error snackbar callback.
                                        sellerStatusViewModel.declineOffer(it, onSuccess, onErrorSnackBar)
                                    }
                                },
                            )
                        }
                        else -> {
                            // This branch wires the settlement, dispute, support, tracking and KYC
                            // callbacks of the accepted-bid view. Each handler reads the same
                            // response context.
                            SellerAcceptedBid(
                                data = data,
                                padding = padding,
                                onLinkClick = onExternalLink,
                                onSettlementActionClicked = { uiEvent ->
                                    when (uiEvent) {
                                        is SettlementUiEvent.AcceptSettlement -> {
                                            // Each of the three settlement actions is forwarded
                                            // only when the context has a transaction id; with a
                                            // null id the click does nothing.
                                            data.context.transactionId?.let { sellerStatusViewModel.acceptSettlement(it) }
                                        }

                                        is SettlementUiEvent.DeclineSettlement -> {
                                            data.context.transactionId?.let { sellerStatusViewModel.declineSettlement(it) }
                                        }

                                        is SettlementUiEvent.CancelSettlement -> {
                                            data.context.transactionId?.let { sellerStatusViewModel.withdrawSettlement(it) }
                                        }
                                    }
                                },
                                onShowDisputeSheet = { screenState ->
                                    // if this is opened from settlement section track event
                                    if (screenState == ScreenState.SettlementView) {
                                        // The settlement-view tracking event is sent before the
                                        // sheet is shown, so it is logged even if the sheet later
                                        // reports an error.
                                        sellerStatusViewModel.trackEvent(
                                            TransactionJourneyTorgetTracking.trackWeFoundSolution(
                                                adId = data.context.adId.toString(),
                                                isSeller = true,
                                            ),
                                        )
                                    }
                                    showDisputeBottomSheet(
                                        data = data.context,
                                        context = context,
                                        screenState = screenState,
                                        onError = sellerStatusViewModel::onDisputeError,
                                        onSuccess = sellerStatusViewModel::onDisputeSuccess,
                                    )
                                },
                                onSupportActionClicked = { uiEvent ->
                                    handleUiEvent(
                                        uiEvent = uiEvent,
                                        adId = data.context.adId,
                                        onExternalLink = onExternalLink,
                                        onTrackingEvent = { sellerStatusViewModel.trackEvent(it) },
                                        onCancelTransaction = {
                                            data.context.transactionId?.let { transactionId ->
                                                sellerStatusViewModel.getCancelTransactionResponse(data.context.adId) { response ->
                                                    val fm = context.getFragmentManager()
                                                    // This block runs inside the view model's response
                                                    // callback, so the dialog is built only after the
                                                    // cancel-transaction content and its validation have
                                                    // been fetched for this ad. If the context has no
                                                    // transaction id, nothing is fetched.
                                                    val dialog =
                                                        CancelTransactionBottomSheetDialogFragment.newInstance(
                                                            transactionData =
                                                            CancelTransactionBottomSheetDialogFragment.Companion.TransactionData(
                                                                cancelTransaction = response.section.cancelTransaction,
                                                                validation = response.validation,
                                                            ),
                                                        )
                                                    // Both callbacks are assigned before show. The
                                                    // chosen reason is passed to the view model twice,
                                                    // once as its own argument and once inside
                                                    // CancelTransactionData together with the free-text
                                                    // message.
                                                    dialog.cancelTransaction = { reason, message ->

                                                        sellerStatusViewModel.cancelSellerTransaction(
                                                            transactionId,
                                                            reason,
                                                            CancelTransactionData(
                                                                message = message,
                                                                reason = reason,
                                                            ),
                                                        )
                                                    }
                                                    // A cancel-reason tracking event is sent each time
                                                    // the dialog calls this, keyed by the ad id as a
                                                    // string.
                                                    dialog.trackingEvent = { cancelReason ->
                                                        sellerStatusViewModel.trackEvent(
                                                            event = TransactionJourneyTorgetTracking.trackRegisterCancelReason(
                                                                data.context.adId.toString(),
                                                                cancelReason,
                                                            ),
                                                        )
                                                    }
                                                    // The tag given here is the name the fragment
                                                    // manager will use for this sheet.
                                                    dialog.show(fm, "CancelTransactionBottomSheet")
                                                }
                                            }
                                        },
                                    )
                                },
                                onTrackingEvent = { sellerStatusViewModel.trackEvent(it) },
                                onStartKyc = {
                                    startKyc(context, data.context.adId, it, "AD_DETAILS") {
                                        // Here it is the transaction id passed to onStartKyc, not
                                        // a parameter of this trailing lambda. The request is
                                        // tagged "AD_DETAILS" so it matches the callback string
                                        // given to startKyc.
                                        sellerStatusViewModel.handleKycLegendary(it, "AD_DETAILS", onExternalLink)
                                    }
                                },
                                onUiEvent = onUiEvent,
                            )
                        }
                    }
                }
                is State.Error -> {
                    // The error layout shows the throwable from the failed state, and its retry
                    // button asks the view model to fetch the data again, which should move the
                    // state back through Loading.
                    ComposeErrorLayout(
                        throwable = uiData.throwable,
                        buttonConfig = retryButtonConfig(context = context) {
                            sellerStatusViewModel.fetchData()
                        },
                    )
                }
                else -> {
                }
            }
        }
    }
}

/**
 * Records the select-buyer click first, whichever path follows. It then sends a verified seller
 * straight to the accept-offer screen and routes every other seller through startKyc with the
 * "ACCEPT" callback.
 */
private fun acceptBid(
    data: SellerAdDetailsResponse,
    context: Context,
    transactionId: String,
    onTrackingEvent: (PulseEvent) -> Unit,
    onLegendaryKyc: () -> Unit,
) {
    onTrackingEvent(
        TransactionJourneyTorgetTracking.trackClickSelectBuyer(
            adId = data.context.adId.toString(),
        ),
    )
    // The comparison with true treats a null KYC flag the same as false, so a seller whose status
    // is unknown is sent to verification.
    if (data.context.sellerCompletedKYC == true) {
        context.getNavigator().set(context, TransactionTorgetScreens.AcceptOffer(transactionId))
    } else {
        startKyc(context, data.context.adId, transactionId, "ACCEPT", onLegendaryKyc)
    }
}

/**
 * Chooses how verification starts from the app flavor and the callback string. FINN always calls
 * onLegendaryKyc, whatever the callback is. DBA, Blocket and Tori open the first KYC step with a
 * deeplink back to where the seller came from. Any callback other than "ACCEPT" or "AD_DETAILS"
 * does nothing on those flavors.
 */
private fun startKyc(
    context: Context,
    adId: Long,
    transactionId: String,
    callback: String,
    onLegendaryKyc: () -> Unit,
) {
    // The flavor is resolved from a fixed literal instead of from the running build, so the branch
    // taken depends only on what Flavor.map returns for that string.
    val flavor = Flavor.map("tori")
    when (flavor) {
        Flavor.FINN -> {
            onLegendaryKyc()
        }
        Flavor.DBA, Flavor.BLOCKET, Flavor.TORI -> {
            if (callback == "ACCEPT") {
                // For "ACCEPT", the deeplink points to the accept-offer screen for this
                // transaction and is pushed with set.
                val deeplink = AcceptOfferFragment.createDeeplink(transactionId, true).toString()
                context.getNavigator().set(context, KycScreens.KycStepOne(deeplink))
            } else if (callback == "AD_DETAILS") {
                // For "AD_DETAILS", replaceTop is used instead of set, and the deeplink targets
                // this ad's seller details screen by ad id, not by transaction id.
                context.getNavigator().replaceTop(
                    context,
                    KycScreens.KycStepOne(
                        SellerAdDetailsFragment.createDeeplink(adId, false).toString(),
                    ),
                )
            }
        }
    }
}

/**
 * Does nothing when the context has no transaction id. Otherwise it opens the dispute sheet for
 * this ad and transaction in the given screen state, with isSeller fixed to true.
 */
private fun showDisputeBottomSheet(
    data: SellerResponseContext,
    screenState: ScreenState,
    context: Context,
    onError: (NetworkError) -> Unit,
    onSuccess: () -> Unit,
) {
    data.transactionId?.let { transactionId ->
        val fm = context.getFragmentManager()
        val disputeFragment = DisputeFragment.newInstance(
            DisputeData(
                screenState = screenState,
                adId = data.adId,
                transactionId = transactionId,
                isSeller = true,
            ),
        )
        // The result listener is registered before show so that no result is missed. Both outcomes
        // dismiss the sheet before passing control on, so onSuccess and onError always run after
        // it has closed.
        disputeFragment.setDisputeEvent {
            when (it) {
                is DisputeUiEvents.Success -> {
                    disputeFragment.dismiss()
                    onSuccess()
                }
                is DisputeUiEvents.Error -> {
                    disputeFragment.dismiss()
                    onError(it.error)
                }
            }
        }
        disputeFragment.show(fm, "DisputeFragment")
    }
}

/**
 * Maps support events to actions. The three article and help-center events need a link: when their
 * link is null, neither the tracking event nor the external link fires. When the link is present,
 * tracking is sent before the link is opened. A cancel event is handed to onCancelTransaction
 * without any tracking here.
 */
private fun handleUiEvent(
    uiEvent: SupportUiEvents,
    adId: Long,
    onExternalLink: (String) -> Unit,
    onTrackingEvent: (PulseEvent) -> Unit,
    onCancelTransaction: () -> Unit,
) {
    when (uiEvent) {
        is SupportUiEvents.HelpCenter -> {
            uiEvent.action.link?.let {
                onTrackingEvent(
                    TransactionJourneyTorgetTracking.trackClickOnGotoHelpCenter(
                        adId = adId.toString(),
                        isSeller = true,
                    ),
                )
                onExternalLink(it)
            }
        }

        is SupportUiEvents.ShippingIssuesArticle -> {
            uiEvent.action.link?.let {
                onTrackingEvent(
                    TransactionJourneyTorgetTracking.trackShippingRelatedIssues(
                        adId = adId.toString(),
                        isSeller = true,
                    ),
                )
                onExternalLink(it)
            }
        }
        is SupportUiEvents.CancelTransaction -> {
            // Tracking for cancellation happens inside the cancel dialog's trackingEvent callback,
            // so nothing is logged at this point.
            onCancelTransaction()
        }

        is SupportUiEvents.ComplaintsArticle -> {
            uiEvent.action.link?.let {
                onTrackingEvent(
                    TransactionJourneyTorgetTracking.trackProcessForComplaints(
                        adId = adId.toString(),
                        isSeller = true,
                    ),
                )
                onExternalLink(it)
            }
        }
    }
}

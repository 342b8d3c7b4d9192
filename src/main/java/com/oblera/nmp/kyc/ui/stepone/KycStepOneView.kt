/*
 * Draws the first step of the KYC flow from the view model's state and sends tracking events for
 * what the user sees and taps. A `when` over `KycState` picks the screen content: an error screen,
 * a loading spinner, or the intro content with a next button. For the two "needed" states it
 * navigates away and then resets the state to Idle. Back presses and cancel buttons only open a
 * cancellation dialog, and `onCancel` runs only when the user confirms it. `mapToWarpType` turns
 * the announcement's alert type into the info box's style.
 */
package com.oblera.nmp.kyc.ui.stepone

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.oblera.nmp.kyc.R
import com.oblera.nmp.kyc.domain.AlertType
import com.oblera.nmp.kyc.ErrorType
import com.oblera.nmp.kyc.KycState
import com.oblera.nmp.kyc.KycTracking
import com.oblera.nmp.kyc.compose.components.ErrorScreen
import com.oblera.nmp.kyc.compose.components.InfoBoxDetails
import com.oblera.nmp.kyc.compose.components.KycCancelToast
import com.oblera.nmp.kyc.compose.components.KycCancellationDialog
import com.oblera.nmp.kyc.ui.components.KycIntroScreenContent
import com.oblera.nmp.kyc.ui.components.KycTopAppBar
import com.oblera.nmp.kyc.KycViewModel
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpAlertType
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.koinext.getKoinScope
import org.koin.mp.KoinPlatformTools

@Suppress("ModifierMissing", "LongParameterList")
@Composable
internal fun KycStepOneScreen(
    navigateToEID: () -> Unit,
    navigateToManualBankAccountInput: () -> Unit,
    onCancel: () -> Unit,
    viewModel: KycViewModel,
    trackEvent: (PulseEvent) -> Unit,
) {
    // The main state is collected with plain `collectAsState`, so it keeps collecting whatever the
    // lifecycle state is; the two flows below use the lifecycle-aware collector.
    val kycState by viewModel.state.collectAsState()
    val bankProvider by viewModel.bankProvider.collectAsStateWithLifecycle()
    val simplifiedKycData by viewModel.simplifiedKycData.collectAsStateWithLifecycle()

    // This tracking step is passed to the cancel and dialog events, so they report ErrorPage while
    // the state is an error and EId otherwise.
    val step = if (kycState is KycState.Error) KycTracking.KycStep.ErrorPage else KycTracking.KycStep.EId

    // Both flags use `rememberSaveable`, so they survive configuration changes. The toast flag
    // starts true and is set false only on dismiss, so the toast does not come back while the
    // state stays EIDCancelled.
    var showEidCancelledToast by rememberSaveable { mutableStateOf(true) }
    var showCancelDialog by rememberSaveable { mutableStateOf(false) }

    // The system back gesture is consumed here and never navigates by itself; leaving the screen
    // has to go through the cancellation dialog.
    BackHandler {
        showCancelDialog = true
    }

    // This runs once when the screen enters composition and reads the state at that moment. Setup
    // starts only from Loading, so coming back to the screen in another state does not restart it.
    LaunchedEffect(Unit) {
        if (kycState == KycState.Loading) viewModel.initKycSetup()
    }

    NMPTheme {
        Scaffold(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .wrapContentWidth(Alignment.CenterHorizontally),
            topBar = { KycTopAppBar() },
            backgroundColor = WarpTheme.colors.background.default,
        ) { paddings ->
            when (kycState) {
                is KycState.Error -> {
                    val error = kycState as KycState.Error
                    // Retry always reports the EId step rather than `step`, then asks the view
                    // model for the next step.
                    if (error.errorType == ErrorType.EID_REQUEST_ERROR) {
                        ErrorScreen(
                            titleRes = error.errorType.titleId,
                            textRes = error.errorType.messageId,
                            linkTextRes = error.errorType.helpCenterMessageId,
                            onRetryClick = {
                                trackEvent(KycTracking.trackClickTryAgain(KycTracking.KycStep.EId))
                                viewModel.initNextStep()
                            },
                            onCancelClick = {
                                trackEvent(KycTracking.trackClickKYCCancel(step))
                                showCancelDialog = true
                            },
                        )
                    }
                }

                // Navigation is triggered from composition itself. Resetting to Idle right after
                // means the next recomposition goes to the `else` branch instead of navigating a
                // second time.
                KycState.BankAccountInputNeeded -> {
                    navigateToManualBankAccountInput()
                    viewModel.setState(KycState.Idle)
                }

                KycState.EIDNeeded -> {
                    navigateToEID()
                    viewModel.setState(KycState.Idle)
                }

                KycState.Loading -> {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(
                            color = WarpTheme.colors.background.secondary,
                        )
                    }
                }

                else -> {
                    // This branch also covers other states such as EIDCancelled. The checkpoint
                    // and page-view events fire only for Idle, once each time this effect enters
                    // composition, not on every recomposition.
                    if (kycState == KycState.Idle) {
                        LaunchedEffect(Unit) {
                            trackEvent(KycTracking.trackTransactionalCheckpoint(KycTracking.KycStep.EId))
                            trackEvent(KycTracking.trackPageView(KycTracking.KycStep.EId))
                        }
                    }
                    val context = LocalContext.current
                    KycIntroScreenContent(
                        paddingValues = paddings,
                        completedSteps = 0,
                        nextButtonRes =
                            when {
                                // The first matching rule sets the label. Null data or
                                // simplifiedKyc=false gives verify_id_button. simplifiedKyc=true
                                // with mustEidFirst=true gives verify_your_identity.
                                // simplifiedKyc=true with mustEidFirst false or null falls through
                                // to add_Your_Bank_Account.
                                simplifiedKycData == null -> R.string.verify_id_button
                                simplifiedKycData?.simplifiedKyc == false -> R.string.verify_id_button
                                simplifiedKycData?.mustEidFirst == true -> R.string.verify_your_identity
                                else -> R.string.add_Your_Bank_Account
                            },
                        onNextClick = {
                            trackEvent(KycTracking.trackClickVerifyEId())
                            viewModel.initNextStep()
                        },
                        onCancelClick = {
                            trackEvent(KycTracking.trackClickKYCCancel(step))
                            showCancelDialog = true
                        },
                        details =
                            viewModel.announcementData?.let {
                                // The info box appears only when the view model has announcement
                                // data. `onInfoClick` stays null when the read-more data or its
                                // URL is missing, so there is then no click action.
                                InfoBoxDetails(
                                    title = it.title,
                                    text = it.message,
                                    link = it.readMoreData?.title,
                                    onInfoClick =
                                        it.readMoreData?.url?.let { url ->
                                            {
                                                // Resolve Auth from the context's Koin scope, falling back to the root scope
                                                val auth =
                                                    context.getKoinScope()?.get<Auth>()
                                                        ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<Auth>()
                                                // The Auth instance found above opens the
                                                // announcement URL with the composable's context.
                                                auth.openExternalLink(context, url)
                                            }
                                        },
                                    boxType = mapToWarpType(it.alertType),
                                )
                            },
                        bankProvider = bankProvider,
                        model = simplifiedKycData,
                    )
                }
            }

            // The toast is drawn after the state content, so it sits on top of the content for the
            // same state. Its page view is sent once per entry into composition, not on each
            // recomposition.
            if (kycState == KycState.EIDCancelled && showEidCancelledToast) {
                LaunchedEffect(Unit) {
                    trackEvent(KycTracking.trackPageView(KycTracking.KycStep.ErrorPage))
                }
                KycCancelToast(
                    stringResource(R.string.error_eid_needed_toast),
                    onDismiss = {
                        showEidCancelledToast = false
                    },
                )
            }
        }
        // The dialog is drawn outside the Scaffold but inside the theme, so it covers the whole
        // screen. Confirming tracks the event before calling `onCancel`, and dismissing only hides
        // the dialog.
        if (showCancelDialog) {
            KycCancellationDialog(
                onCancelButtonClick = {
                    trackEvent(KycTracking.trackClickConfirmCancel(step))
                    onCancel()
                },
                onDismissButtonClick = {
                    trackEvent(KycTracking.trackClickStayAndVerify(step))
                    showCancelDialog = false
                },
            )
        }
    }
}

/**
 * The `when` has no `else` branch, so any new AlertType value needs a case here. Negative maps to
 * Warp's Critical style; the other three map to the style of the same name.
 */
private fun mapToWarpType(type: AlertType): WarpAlertType {
    return when (type) {
        AlertType.Info -> WarpAlertType.Info
        AlertType.Warning -> WarpAlertType.Warning
        AlertType.Positive -> WarpAlertType.Positive
        AlertType.Negative -> WarpAlertType.Critical
    }
}

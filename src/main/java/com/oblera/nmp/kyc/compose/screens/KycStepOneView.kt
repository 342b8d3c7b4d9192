/*
 * Renders the first KYC step from the state of KycViewModel: a spinner while loading, an error
 * screen for eID request errors, and otherwise an intro screen with an optional announcement box.
 * When the state becomes EIDNeeded it hands control on through onNext. Two saveable flags drive
 * the cancellation dialog and the cancellation toast. The back key and the cancel buttons only
 * open the dialog, and onCancel runs only when the user confirms it. Views and clicks are reported
 * through trackEvent, and the AlertType extension picks the Warp style for the announcement box.
 */
package com.oblera.nmp.kyc.compose.screens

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
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.kyc.ErrorType
import com.oblera.nmp.kyc.KycState
import com.oblera.nmp.kyc.KycTracking
import com.oblera.nmp.kyc.KycTracking.KYCError
import com.oblera.nmp.kyc.KycTracking.KycStep
import com.oblera.nmp.kyc.KycViewModel
import com.oblera.nmp.kyc.R
import com.oblera.nmp.kyc.compose.components.ErrorScreen
import com.oblera.nmp.kyc.compose.components.InfoBoxDetails
import com.oblera.nmp.kyc.compose.components.KycCancelToast
import com.oblera.nmp.kyc.compose.components.KycCancellationDialog
import com.oblera.nmp.kyc.compose.components.KycIntroScreenContent
import com.oblera.nmp.kyc.domain.AlertType
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpAlertType
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.koinext.getKoinScope
import org.koin.mp.KoinPlatformTools

@Composable
fun KycStepOneScreen(
    onNext: () -> Unit,
    onCancel: () -> Unit,
    viewModel: KycViewModel,
    trackEvent: (PulseEvent) -> Unit
) {
    // The state flow is read again on each recomposition, so every branch below reacts to the
    // latest KycState.
    val uiState = viewModel.state.collectAsState().value

    // Used only to tag the cancel, confirm and stay tracking events, so the analytics can tell the
    // error page apart from the normal eID step.
    val currentStep = if (uiState is KycState.Error) {
        KycStep.ErrorPage
    } else {
        KycStep.EId
    }
    // Saveable, so an open dialog stays open after a configuration change such as a rotation.
    var openAlertDialog by rememberSaveable { mutableStateOf(false) }
    // Starts true and is only ever set false on dismiss, so after the user dismisses the toast it
    // does not show again while this saved state lives, even if EIDCancelled comes back.
    var showCancellationToast by rememberSaveable { mutableStateOf(true) }

    // Takes over system back so it never leaves the screen directly; it asks for confirmation
    // through the same dialog as the cancel buttons.
    BackHandler {
        openAlertDialog = true
    }

    // Keyed on Unit, so it runs once per entry into composition and checks only the first state
    // seen; a later return to Loading does not fetch the announcement again.
    LaunchedEffect(Unit) {
        if (uiState == KycState.Loading) {
            viewModel.getEidAnnouncement()
        }
    }

    NMPTheme {
        Scaffold(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentWidth(Alignment.CenterHorizontally),
            topBar = {},
            backgroundColor = WarpTheme.colors.background.default,
        ) { paddingValues ->
            when {
                uiState is KycState.Error -> {
                    // Any other error type draws nothing in the content area, but the dialog can
                    // still appear.
                    if (uiState.errorType == ErrorType.EID_REQUEST_ERROR) {
                        // Retry calls initEidLink, the same call as the intro's verify button.
                        ErrorScreen(
                            titleRes = uiState.errorType.titleId,
                            textRes = uiState.errorType.messageId,
                            linkTextRes = uiState.errorType.helpCenterMessageId,
                            onRetryClick = {
                                trackEvent(
                                    KycTracking.trackClickTryAgain(
                                        KycStep.EId
                                    )
                                )
                                viewModel.initEidLink()
                            },
                            onCancelClick = {
                                trackEvent(
                                    KycTracking.trackClickKYCCancel(
                                        currentStep
                                    )
                                )
                                openAlertDialog = true
                            }
                        )
                    }
                }

                uiState == KycState.Loading -> {
                    Box(
                        modifier = Modifier
                            .fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator(color = WarpTheme.colors.background.secondary)
                    }
                }

                // This fires onNext once each time the branch enters composition, not on every
                // recomposition while the state stays EIDNeeded, and this branch draws no UI of its own.
                uiState == KycState.EIDNeeded -> LaunchedEffect(Unit) { onNext() }

                else -> {
                    // Only Idle logs the view event; other states that fall into this branch, such
                    // as EIDCancelled, show the same content without it.
                    if (uiState == KycState.Idle) {
                        LaunchedEffect(Unit) {
                            trackEvent(KycTracking.trackViewEIdVerificationInfo())
                        }
                    }
                    val context = LocalContext.current
                    val buttonText = R.string.verify_id_button
                    // Read straight from the view model rather than from uiState; when it is null,
                    // no info box is passed.
                    val infoBoxDetails = viewModel.announcementData?.let {
                        InfoBoxDetails(
                            it.title,
                            it.message,
                            it.readMoreData?.title,
                            onInfoClick = it.readMoreData?.url?.let { url ->
                                {
                                    // Falls back to the root Koin scope when the context has no scope
                                    val auth = context.getKoinScope()?.get<Auth>()
                                        ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<Auth>()
                                    // Only reached when readMoreData has a url; without one,
                                    // onInfoClick is null.
                                    auth.openExternalLink(context, url)
                                }
                            },
                            boxType = it.alertType.mapToWarpType()
                        )
                    }
                    KycIntroScreenContent(
                        paddingValues = paddingValues,
                        step = 0,
                        positiveButtonTextRes = buttonText,
                        onNextClick = {
                            trackEvent(
                                KycTracking.trackClickVerifyEId()
                            )
                            viewModel.initEidLink()
                        },
                        onCancelClick = {
                            trackEvent(
                                KycTracking.trackClickKYCCancel(
                                    currentStep
                                )
                            )
                            openAlertDialog = true
                        },
                        details = infoBoxDetails
                    )
                }
            }
            // Checked after the when, so for EIDCancelled, which falls into the else branch, the
            // toast draws on top of the intro content.
            if (uiState == KycState.EIDCancelled && showCancellationToast) {
                // Logs the error view once per entry into composition, not on every recomposition
                // while the toast is shown.
                LaunchedEffect(Unit) {
                    trackEvent(KycTracking.trackViewErrorScreen(KYCError.EidValidationError))
                }
                KycCancelToast(
                    text = stringResource(R.string.error_eid_needed_toast),
                    onDismiss = { showCancellationToast = false },
                )
            }
        }

        // Drawn outside the Scaffold so it covers the whole screen in every state, error and
        // loading included.
        if (openAlertDialog) {
            KycCancellationDialog(
                onCancelButtonClick = {
                    trackEvent(
                        KycTracking.trackClickConfirmCancel(
                            currentStep
                        )
                    )
                    onCancel()
                },
                onDismissButtonClick = {
                    trackEvent(KycTracking.trackClickStayAndVerify(currentStep))
                    openAlertDialog = false
                },
            )
        }
    }
}

/**
 * Maps the domain alert level to the Warp alert type that styles the announcement box.
 */
fun AlertType.mapToWarpType(): WarpAlertType {
    return when (this) {
        AlertType.Info -> WarpAlertType.Info
        AlertType.Warning -> WarpAlertType.Warning
        AlertType.Positive -> WarpAlertType.Positive
        // Negative maps to Critical. The when has no else branch, so any new AlertType value must
        // be mapped here before the code compiles.
        AlertType.Negative -> WarpAlertType.Critical
    }
}

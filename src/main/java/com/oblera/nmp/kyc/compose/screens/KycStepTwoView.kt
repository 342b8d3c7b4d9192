/*
 * Drives the bank-account step of the identity check: it watches the view model's state and shows
 * an error screen, a spinner, the intro content that starts bank linking, or moves on to the next
 * step. The cancel dialog, the cancellation toast and the example sheet each have a flag kept with
 * rememberSaveable, so they outlast activity recreation. The dialog and the sheet are drawn
 * outside the Scaffold, so either can appear over any state. Every user action sends a tracking
 * event before it acts. The sheet's content is a separate composable so it can be previewed on its
 * own.
 */
package com.oblera.nmp.kyc.compose.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Scaffold
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.kyc.ErrorType
import com.oblera.nmp.kyc.KycState
import com.oblera.nmp.kyc.KycTracking
import com.oblera.nmp.kyc.KycViewModel
import com.oblera.nmp.kyc.R
import com.oblera.nmp.kyc.compose.components.AccountExampleBoxWithTooltip
import com.oblera.nmp.kyc.compose.components.ErrorScreen
import com.oblera.nmp.kyc.compose.components.InfoBoxDetails
import com.oblera.nmp.kyc.compose.components.KycCancelToast
import com.oblera.nmp.kyc.compose.components.KycCancellationDialog
import com.oblera.nmp.kyc.compose.components.KycIntroScreenContent
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.track.pulse.event.PulseEvent

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun KycStepTwoScreen(onNext: () -> Unit, onCancel: () -> Unit, viewModel: KycViewModel, trackEvent: (PulseEvent) -> Unit) {
    // collectAsState recomposes this function on each new state, and every branch below reads this
    // one value.
    val state by viewModel.state.collectAsState()

    // This is the label for tracking calls. Only Error maps to ErrorPage, and every other state,
    // including Loading and Idle, maps to BankAccount. The retry handler passes BankAccount
    // directly instead of using it.
    val step =
        when (state) {
            is KycState.Error -> KycTracking.KycStep.ErrorPage
            else -> KycTracking.KycStep.BankAccount
        }

    // Back press and both cancel buttons set this. Only the dialog's dismiss button clears it.
    var openAlertDialog by rememberSaveable { mutableStateOf(false) }
    // It starts as true, so the toast shows the first time the state is BankVerificationCancelled.
    // Once dismissed it stays false in saved state, so later cancellations on this screen show no
    // toast.
    var showCancellationToast by rememberSaveable { mutableStateOf(true) }
    var showAccountBottomSheet by rememberSaveable { mutableStateOf(false) }

    // System back is intercepted and opens the confirmation dialog. Leaving the step goes through
    // onCancel in that dialog.
    BackHandler { openAlertDialog = true }

    // State for the bottom sheets
    val bottomSheetAccountSheet =
        rememberModalBottomSheetState(
            skipPartiallyExpanded = true,
        )

    NMPTheme {
        // Scaffold
        Scaffold(
            modifier = Modifier.fillMaxWidth().wrapContentWidth(Alignment.CenterHorizontally),
            topBar = {},
            backgroundColor = WarpTheme.colors.background.default,
        ) { paddingValues ->
            when {
                // The when branches are checked in order, and the first match wins.
                state is KycState.Error -> {
                    val errorType = (state as KycState.Error).errorType
                    // For any error type other than the two linking errors, this returns from the
                    // whole Scaffold content lambda. The body stays empty and the toast check
                    // after the when is never reached.
                    if (errorType != ErrorType.TINK_ERROR && errorType != ErrorType.TINK_REQUEST_ERROR) return@Scaffold

                    if (errorType == ErrorType.TINK_ERROR) {
                        // The effect runs once while this branch stays composed. If the state
                        // leaves Error and comes back, for example retry, then Loading, then
                        // Error, it runs again.
                        LaunchedEffect(Unit) {
                            trackEvent(KycTracking.trackViewErrorScreen(KycTracking.KYCError.BankAccountsFetchError))
                        }
                    }
                    // The trailing positional argument is an empty lambda for TINK_ERROR and null
                    // for TINK_REQUEST_ERROR. Retry calls initBankLink, the same call as the
                    // intro's main button.
                    ErrorScreen(
                        titleRes = errorType.titleId,
                        textRes = errorType.messageId,
                        linkTextRes = errorType.helpCenterMessageId,
                        onRetryClick = {
                            trackEvent(KycTracking.trackClickTryAgain(KycTracking.KycStep.BankAccount))
                            viewModel.initBankLink()
                        },
                        onCancelClick = {
                            trackEvent(KycTracking.trackClickKYCCancel(step))
                            openAlertDialog = true
                        },
                        if (errorType == ErrorType.TINK_ERROR) { {} } else null,
                    )
                }
                // The spinner fills the body and is centred, with nothing else drawn.
                state == KycState.Loading -> {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(color = WarpTheme.colors.background.secondary)
                    }
                }
                // Nothing is drawn here. onNext runs from an effect instead of directly in
                // composition, so recomposition doesn't repeat the navigation.
                state == KycState.BankVerificationNeeded -> {
                    LaunchedEffect(Unit) {
                        onNext()
                    }
                }
                else -> {
                    // The else branch covers Idle, BankVerificationCancelled and any other state.
                    // Only Idle sends the view event.
                    if (state == KycState.Idle) {
                        LaunchedEffect(Unit) {
                            trackEvent(KycTracking.trackViewBankLinkingInfo())
                        }
                    }
                    // step is fixed at 1 here, which is separate from the tracking step above. The
                    // info box's example link opens the bottom sheet.
                    KycIntroScreenContent(
                        paddingValues = paddingValues,
                        step = 1,
                        positiveButtonTextRes = R.string.verify_bank_button,
                        onNextClick = {
                            trackEvent(KycTracking.trackClickVerifyBank(step))
                            viewModel.initBankLink()
                        },
                        onCancelClick = {
                            trackEvent(KycTracking.trackClickKYCCancel(step))
                            openAlertDialog = true
                        },
                        details =
                            InfoBoxDetails(
                                stringResource(R.string.bank_intro_infobox_title),
                                stringResource(R.string.bank_intro_infobox_text_tink),
                                stringResource(R.string.bank_intro_infobox_view_example),
                                onInfoClick = {
                                    trackEvent(KycTracking.trackClickViewExampleBank(step))
                                    showAccountBottomSheet = true
                                },
                            ),
                    )
                }
            }
            // This check runs after the when. In the cancelled state, the toast is drawn on top of
            // the intro content from the else branch.
            if (state == KycState.BankVerificationCancelled && showCancellationToast) {
                LaunchedEffect(Unit) {
                    trackEvent(KycTracking.trackViewErrorScreen(KycTracking.KYCError.BankAccountLinkingCancelledError))
                }
                KycCancelToast(
                    text = stringResource(R.string.error_bank_needed_toast),
                    onDismiss = {
                        showCancellationToast = false
                    },
                )
            }
        }

        // Account Alert Dialog
        if (openAlertDialog) {
            // Confirming tracks the event and calls onCancel without clearing openAlertDialog.
            // Only dismissing closes the dialog in this screen.
            KycCancellationDialog(
                onCancelButtonClick = {
                    trackEvent(KycTracking.trackClickConfirmCancel(step))
                    onCancel()
                },
                onDismissButtonClick = {
                    trackEvent(KycTracking.trackClickStayAndVerify(step))
                    openAlertDialog = false
                },
            )
        }

        // Account Bottom Sheet
        if (showAccountBottomSheet) {
            // skipPartiallyExpanded on the shared sheet state makes it open fully expanded.
            // Dismissal tracks the close and clears the flag that composes the sheet.
            ModalBottomSheet(
                onDismissRequest = {
                    trackEvent(KycTracking.trackClickCloseExampleBank(step))
                    showAccountBottomSheet = false
                },
                modifier =
                    Modifier.fillMaxSize().padding(
                        top = WarpTheme.dimensions.space5,
                    ),
                sheetState = bottomSheetAccountSheet,
                containerColor = WarpTheme.colors.background.default,
            ) {
                // The content has its own vertical scroll, so long text still fits within the
                // sheet.
                AccountBottomSheetContent()
            }
        }
    }
}

@Composable
internal fun AccountBottomSheetContent() {
    // Padding is applied before verticalScroll, so the padding stays fixed and the content scrolls
    // inside it.
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .padding(
                    start = WarpTheme.dimensions.space2,
                    top = WarpTheme.dimensions.space3,
                    end = WarpTheme.dimensions.space2,
                )
                .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The title and description are both start-aligned inside the Column, with a space2 gap
        // between them.
        WarpText(
            text = stringResource(R.string.bank_example_title),
            style = WarpTextStyle.Title3,
            modifier = Modifier.align(Alignment.Start),
        )
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space2))

        WarpText(
            text = stringResource(R.string.bank_example_description),
            style = WarpTextStyle.Body,
            modifier = Modifier.align(Alignment.Start),
        )
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space3))

        // The example box follows the description after a space3 gap.
        AccountExampleBoxWithTooltip()

        // The space10 spacer at the end leaves room below the example box when scrolled to the
        // bottom.
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space10))
    }
}

@Preview(showBackground = true)
@Composable
internal fun AccountBottomSheetContentPreview() {
    // The preview wraps the content in NMPTheme, as the screen does, so it renders under the same
    // theme.
    NMPTheme {
        AccountBottomSheetContent()
    }
}

/*
 * Shows the bank-account step of the KYC flow. The current view model state picks the body: an
 * error screen, a spinner, a forward move to the next screen, or the bank intro content with a
 * verify button. Three saveable flags control the cancellation dialog, the cancel toast and the
 * example bottom sheet. The dialog and sheet are drawn outside the scaffold body, so they can
 * appear over any state. Views and clicks are reported through trackEvent, and
 * AccountBottomSheetContent builds the scrollable body of the example sheet.
 */
package com.oblera.nmp.kyc.ui.steptwo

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
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.oblera.nmp.kyc.R
import com.oblera.nmp.kyc.domain.model.BankProvider
import com.oblera.nmp.kyc.ErrorType
import com.oblera.nmp.kyc.KycState
import com.oblera.nmp.kyc.KycTracking
import com.oblera.nmp.kyc.compose.components.AccountExampleBoxWithTooltip
import com.oblera.nmp.kyc.compose.components.ErrorScreen
import com.oblera.nmp.kyc.compose.components.InfoBoxDetails
import com.oblera.nmp.kyc.compose.components.KycCancelToast
import com.oblera.nmp.kyc.compose.components.KycCancellationDialog
import com.oblera.nmp.kyc.ui.components.KycIntroScreenContent
import com.oblera.nmp.kyc.ui.components.KycTopAppBar
import com.oblera.nmp.kyc.KycViewModel
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.android.track.pulse.event.PulseEvent

/**
 * onNext runs when bank verification is needed, and onCancel only after the user confirms in the
 * cancellation dialog.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun KycStepTwoScreen(
    onNext: () -> Unit,
    onCancel: () -> Unit,
    viewModel: KycViewModel,
    trackEvent: (PulseEvent) -> Unit,
) {
    // The state is read once into kycState, so the when, the toast condition and step all see the
    // same value in a composition.
    val kycState = viewModel.state.collectAsState().value
    val bankProvider by viewModel.bankProvider.collectAsStateWithLifecycle()
    // Click events are tagged ErrorPage while an error is shown and BankAccount otherwise, so the
    // same cancel action reports which page it came from.
    val step = if (kycState is KycState.Error) KycTracking.KycStep.ErrorPage else KycTracking.KycStep.BankAccount

    // These flags use rememberSaveable, so an open dialog, a dismissed toast or an open sheet
    // keeps its state across configuration changes.
    var showCancelDialog by rememberSaveable { mutableStateOf(false) }
    // The toast flag starts true and is only ever set to false, so once dismissed the toast stays
    // hidden for this screen even while the state remains BankVerificationCancelled.
    var showCancelToast by rememberSaveable { mutableStateOf(true) }
    // The system back press never navigates directly; it opens the cancellation dialog, so leaving
    // always goes through confirmation.
    BackHandler {
        showCancelDialog = true
    }

    var showExampleSheet by rememberSaveable { mutableStateOf(false) }
    // With skipPartiallyExpanded the example sheet opens straight to full height.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    NMPTheme {
        Scaffold(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentWidth(Alignment.CenterHorizontally),
            topBar = {
                KycTopAppBar(
                    onClickBack = null,
                )
            },
            backgroundColor = WarpTheme.colors.background.default,
        ) { innerPadding ->
            when (val e = kycState) {
                is KycState.Error -> {
                    // Only the two TINK error types render content; any other ErrorType leaves the
                    // scaffold body empty here.
                    if (e.errorType in listOf(ErrorType.TINK_ERROR, ErrorType.TINK_REQUEST_ERROR)) {
                        if (e.errorType == ErrorType.TINK_ERROR) {
                            // LaunchedEffect(Unit) fires once each time this branch enters
                            // composition, not on every recomposition, so the error view is
                            // tracked once per appearance.
                            LaunchedEffect(Unit) {
                                trackEvent(KycTracking.trackViewErrorScreenTinkError())
                            }
                        }
                        ErrorScreen(
                            e.errorType.titleId,
                            e.errorType.messageId,
                            e.errorType.helpCenterMessageId,
                            {
                                // One more bank account linking attempt
                                trackEvent(KycTracking.trackClickTryAgain(KycTracking.KycStep.BankAccount))
                                // The retry reuses the same view model call as the intro's verify
                                // button; this click is tagged BankAccount rather than step, which
                                // would be ErrorPage here.
                                viewModel.initBankLink()
                            },
                            {
                                trackEvent(KycTracking.trackClickKYCCancel(step))
                                showCancelDialog = true
                            },
                            if (e.errorType == ErrorType.TINK_ERROR) {
                                @Composable { WarpText(stringResource(R.string.add_Your_Bank_Account)) }
                            } else {
                                null
                            },
                        )
                    }
                }

                KycState.Loading -> {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center,
                    ) {
                        CircularProgressIndicator(color = WarpTheme.colors.background.secondary)
                    }
                }

                // onNext runs inside LaunchedEffect, so navigation is a side effect started once
                // rather than a call made during composition.
                KycState.BankVerificationNeeded -> {
                    // Bank account check is finish, move to the next screen.
                    LaunchedEffect(Unit) {
                        onNext()
                    }
                }

                else -> {
                    // KycState is Idle, or KycState is BankVerificationCancelled (a Toast may be shown on top)
                    if (kycState == KycState.Idle) {
                        LaunchedEffect(Unit) {
                            trackEvent(KycTracking.trackViewBankIntroPage())
                        }
                    }
                    KycIntroScreenContent(
                        innerPadding,
                        1,
                        R.string.verify_bank_button,
                        onNextClick = {
                            trackEvent(KycTracking.trackClickVerifyBank(step))
                            viewModel.initBankLink()
                        },
                        onCancelClick = {
                            trackEvent(KycTracking.trackClickKYCCancel(step))
                            showCancelDialog = true
                        },
                        details =
                            InfoBoxDetails(
                                stringResource(R.string.bank_intro_infobox_title),
                                stringResource(
                                    when (bankProvider) {
                                        // This when has no else branch, so it must cover every
                                        // BankProvider value, and a new provider needs its own
                                        // info box text here.
                                        BankProvider.TINK -> R.string.bank_intro_infobox_text_tink
                                        BankProvider.TRUSTLY -> R.string.bank_intro_infobox_text_trustly
                                    },
                                ),
                                stringResource(R.string.bank_intro_infobox_view_example),
                                onInfoClick = {
                                    trackEvent(KycTracking.trackClickViewExampleBank(step))
                                    showExampleSheet = true
                                },
                            ),
                        bankProvider = bankProvider,
                    )
                }
            }

            // The toast is drawn after the when inside the scaffold content, so it sits on top of
            // the intro content. It needs both the Cancelled state and the flag still being true.
            if (kycState == KycState.BankVerificationCancelled && showCancelToast) {
                LaunchedEffect(Unit) {
                    trackEvent(
                        KycTracking.trackViewErrorScreen(
                            KycTracking.KYCError.BankAccountLinkingCancelledError,
                        ),
                    )
                }
                // Dismissing clears the saveable flag, which removes the toast and its tracking
                // effect from composition.
                KycCancelToast(stringResource(R.string.error_bank_needed_toast)) {
                    showCancelToast = false
                }
            }
        }

        // The dialog is placed beside the Scaffold, so it can open over the intro, the error
        // screen or the spinner. Confirming tracks the event and calls onCancel; dismissing only
        // hides the dialog.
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

        // sheetState is remembered outside this if, so the same state object is reused each time
        // the sheet opens. Dismissing tracks the close and clears the flag.
        if (showExampleSheet) {
            ModalBottomSheet(
                onDismissRequest = {
                    trackEvent(KycTracking.trackClickCloseExampleBank(step))
                    showExampleSheet = false
                },
                modifier =
                    Modifier
                        .fillMaxSize()
                        .padding(
                            top = WarpTheme.dimensions.space5,
                        ),
                sheetState = sheetState,
                containerColor = WarpTheme.colors.background.default,
                content = {
                    AccountBottomSheetContent()
                },
            )
        }
    }
}

@Composable
internal fun AccountBottomSheetContent() {
    // Padding is applied before verticalScroll, so the padding stays fixed while the column
    // content scrolls inside it.
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .padding(
                    start = WarpTheme.dimensions.space2,
                    top = WarpTheme.dimensions.space3,
                    end = WarpTheme.dimensions.space2,
                ).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        WarpText(
            stringResource(R.string.bank_example_title),
            modifier = Modifier.align(Alignment.Start),
            style = WarpTextStyle.Title3,
        )
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space2))
        WarpText(
            stringResource(R.string.bank_example_description),
            modifier = Modifier.align(Alignment.Start),
            style = WarpTextStyle.Body,
        )
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space3))
        // The example account box follows the title and description, separated by space2 and
        // space3 spacers.
        AccountExampleBoxWithTooltip()
        // The trailing space10 spacer adds room after the example box at the end of the scrollable
        // content.
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space10))
    }
}

@Composable
@Preview(showBackground = true)
fun AccountBottomSheetContentPreview() {
    // The preview wraps the content in the same NMPTheme the screen uses.
    NMPTheme {
        AccountBottomSheetContent()
    }
}

/*
 * Shows the manual bank account entry step of the KYC flow. The outer composable connects a
 * BankAccountFormState to a stateless screen. That screen switches on a State value: the input
 * form, a loading indicator, or an error view with retry. The input fields for each market come
 * from a BankInputFieldsProvider, so the screen layout stays the same for every flavor. Submitting
 * runs the form validation first and emits a Submit click event only if it passes. Back presses
 * open a cancellation dialog instead of leaving. Preview functions build a provider for each
 * flavor and render the screen with fixed models and errors.
 */
package com.oblera.nmp.kyc.ui.bankaccountinput

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.kyc.R
import com.oblera.nmp.kyc.domain.model.FieldError
import com.oblera.nmp.kyc.domain.validation.blocket.BlocketAccountNumberValidator
import com.oblera.nmp.kyc.domain.validation.blocket.BlocketClearingNumberValidator
import com.oblera.nmp.kyc.domain.validation.dba.DbaAccountNumberValidator
import com.oblera.nmp.kyc.domain.validation.dba.DbaBankCodeValidator
import com.oblera.nmp.kyc.domain.validation.finn.FinnAccountNumberValidator
import com.oblera.nmp.kyc.domain.validation.tori.ToriIbanValidator
import com.oblera.nmp.kyc.KycTracking
import com.oblera.nmp.kyc.ui.bankaccountinput.components.getAccountNumberErrorText
import com.oblera.nmp.kyc.ui.bankaccountinput.components.getBankCodeErrorText
import com.oblera.nmp.kyc.ui.bankaccountinput.components.getClearingNumberErrorText
import com.oblera.nmp.kyc.ui.bankaccountinput.components.getIbanErrorText
import com.oblera.nmp.kyc.ui.bankaccountinput.components.blocket.BlocketBankInputFieldsProvider
import com.oblera.nmp.kyc.ui.bankaccountinput.components.dba.DbaBankInputFieldsProvider
import com.oblera.nmp.kyc.ui.bankaccountinput.components.finn.FinnBankInputFieldsProvider
import com.oblera.nmp.kyc.ui.bankaccountinput.components.tori.ToriBankInputFieldsProvider
import com.oblera.nmp.kyc.ui.bankaccountinput.providers.BankInputFieldsProvider
import com.oblera.nmp.kyc.ui.bankaccountinput.state.BankAccountFormState
import com.oblera.nmp.kyc.compose.components.KycCancellationDialog
import com.oblera.nmp.kyc.ui.model.BankAccountUiModel
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.ui.components.compose.result.State
import no.fenrivex.android.Flavor
import no.fenrivex.android.networking.getErrorDescriptionWithCode
import no.fenrivex.android.track.pulse.event.PulseEvent

/**
 * Stateful entry point. The form state owns the bank account and its field errors, and this
 * function forwards them to the stateless screen without change.
 */
@Composable
fun KycManualBankAccountInputScreen(
    state: State<KycManualBankAccountInputData>,
    formState: BankAccountFormState,
    bankInputFieldsProvider: BankInputFieldsProvider,
    onClickEvent: (KycManualBankAccountInputClickEvent) -> Unit,
    trackEvent: (PulseEvent) -> Unit = {},
) {
    // The effect is keyed on state, so it restarts whenever a different state value arrives. The
    // view event is sent only when that value is Idle, so a Loading to Idle change sends it again.
    LaunchedEffect(state) {
        if (state is State.Idle) {
            trackEvent(KycTracking.trackViewManualBankAccountInput())
        }
    }

    // Errors are passed as FieldError values and turned into text further down. The method
    // reference lets every field edit go straight into formState, which is why the screen's
    // bankAccount always reflects the latest edit.
    KycManualBankAccountInputScreenContent(
        state = state,
        bankAccount = formState.bankAccount,
        ibanError = formState.ibanError,
        bankCodeError = formState.bankCodeError,
        accountNumberError = formState.accountNumberError,
        clearingNumberError = formState.clearingNumberError,
        bankInputFieldsProvider = bankInputFieldsProvider,
        onBankAccountChange = formState::updateBankAccount,
        onClickEvent = onClickEvent,
        trackEvent = trackEvent,
        onSubmit = {
            if (formState.validate()) {
                // This runs only when validate() returns true. bankAccount is read after
                // validation, so the event carries the account as it stands at the moment of the
                // click. A failed validation sends no event at all.
                onClickEvent(
                    KycManualBankAccountInputClickEvent.Submit(
                        bankAccount = formState.bankAccount,
                    ),
                )
            }
        },
    )
}

/**
 * Shared scrollable content for manual bank account input.
 */
@Composable
fun KycManualBankAccountInputContent(
    modifier: Modifier,
    bankAccount: BankAccountUiModel,
    ibanErrorText: String?,
    bankCodeErrorText: String?,
    accountNumberErrorText: String?,
    clearingNumberErrorText: String?,
    onBankAccountChange: (BankAccountUiModel) -> Unit,
    bankInputFieldsProvider: BankInputFieldsProvider,
) {
    // verticalScroll is applied before the IME, navigation bar and space2 paddings, so those
    // insets sit inside the scrollable area. This lets the fields scroll clear of the keyboard
    // instead of being covered by it.
    Column(
        modifier = modifier
                .verticalScroll(rememberScrollState())
                .imePadding()
                .navigationBarsPadding()
                .padding(WarpDimensions.space2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        WarpText(
            text = stringResource(R.string.enter_bank_account_number),
            style = WarpTextStyle.Title3,
        )
        // Spacing between title and body text is space2, and the larger space3 gap below separates
        // the text from the fields.
        Spacer(Modifier.height(WarpDimensions.space2))
        WarpText(
            text = stringResource(R.string.bank_account_info),
        )
        Spacer(Modifier.height(WarpDimensions.space3))
        // All four error texts are always passed, with null meaning no error. The provider decides
        // which fields exist and therefore which errors are actually shown.
        bankInputFieldsProvider.ProvideFields(
            bankAccount = bankAccount,
            ibanError = ibanErrorText,
            bankCodeError = bankCodeErrorText,
            accountNumberError = accountNumberErrorText,
            clearingNumberError = clearingNumberErrorText,
            modifier = Modifier.fillMaxWidth(),
            onBankAccountChange = onBankAccountChange,
        )
    }
}

/**
 * Shared screen for manual bank account input.
 */
@Composable
fun KycManualBankAccountInputScreenContent(
    state: State<KycManualBankAccountInputData>,
    bankAccount: BankAccountUiModel,
    ibanError: FieldError?,
    bankCodeError: FieldError?,
    accountNumberError: FieldError?,
    clearingNumberError: FieldError?,
    onBankAccountChange: (BankAccountUiModel) -> Unit,
    onClickEvent: (KycManualBankAccountInputClickEvent) -> Unit,
    onSubmit: () -> Unit = {},
    trackEvent: (PulseEvent) -> Unit = {},
    bankInputFieldsProvider: BankInputFieldsProvider,
) {
    // rememberSaveable keeps the dialog's visibility across configuration changes, so a rotation
    // does not close an open dialog.
    var showCancelDialog by rememberSaveable { mutableStateOf(false) }

    // System back is intercepted in every state, including loading and error. Back never leaves
    // the screen directly; leaving happens only through the dialog's confirm action.
    BackHandler {
        showCancelDialog = true
    }

    // The next button is placed in the bottom bar only while the state is Idle. This means it
    // cannot be pressed during loading or on the error view.
    Scaffold(
        topBar = {},
        bottomBar = {
            if (state is State.Idle) {
                WarpButton(
                    text = stringResource(R.string.kyc_manual_bank_account_input_next_button),
                    onClick = onSubmit,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(WarpDimensions.space2),
                )
            }
        },
        contentColor = WarpTheme.colors.background.default,
    ) { paddingValues ->
        when (state) {
            // FieldError values are turned into display strings here, during composition, by the
            // shared get…ErrorText helpers. A null error is forwarded to the fields as their error
            // text.
            State.Idle -> {
                KycManualBankAccountInputContent(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(WarpTheme.colors.background.default)
                        .padding(paddingValues),
                    bankAccount = bankAccount,
                    ibanErrorText = getIbanErrorText(ibanError),
                    bankCodeErrorText = getBankCodeErrorText(bankCodeError),
                    accountNumberErrorText = getAccountNumberErrorText(accountNumberError),
                    clearingNumberErrorText = getClearingNumberErrorText(clearingNumberError),
                    bankInputFieldsProvider = bankInputFieldsProvider,
                    onBankAccountChange = onBankAccountChange,
                )
            }
            // The loading view fills the content area, and no form or button is shown alongside
            // it.
            State.Loading -> {
                WarpState(
                    modifier = Modifier.fillMaxSize(),
                    type = WarpStateType.Loading,
                )
            }
            is State.Error -> {
                // The description is built from the thrown exception using the current context,
                // and retry is left to the caller through the Retry event. The Success, LoggedOut
                // and Empty states draw nothing inside the scaffold body.
                WarpState(
                    modifier = Modifier.fillMaxSize(),
                    type = WarpStateType.LoadFailed,
                    description = getErrorDescriptionWithCode(LocalContext.current, state.throwable),
                    onRetry = {
                        onClickEvent(KycManualBankAccountInputClickEvent.Retry)
                    },
                )
            }
            is State.Success,
            State.LoggedOut,
            is State.Empty,
                -> {
            }
        }
    }

    // The dialog is composed after the Scaffold, so it overlays whichever state is showing.
    // Confirming tracks the choice and emits Cancel but leaves showCancelDialog true. Dismissing
    // tracks the choice and hides the dialog.
    if (showCancelDialog) {
        KycCancellationDialog(
            onCancelButtonClick = {
                trackEvent(
                    KycTracking.trackClickConfirmCancel(
                        step = KycTracking.KycStep.ManualBankAccountInput,
                    ),
                )
                onClickEvent(KycManualBankAccountInputClickEvent.Cancel)
            },
            onDismissButtonClick = {
                trackEvent(
                    KycTracking.trackClickStayAndVerify(
                        step = KycTracking.KycStep.ManualBankAccountInput,
                    ),
                )
                showCancelDialog = false
            },
        )
    }
}

/**
 * Previews call PreviewManualBankAccountInputContent with a flavor and a fixed model, then rely on
 * its defaults for state and errors.
 */
@Composable
@Preview(locale = "en", name = "Tori - Valid IBAN")
fun PreviewToriValid() = NMPTheme {
    PreviewManualBankAccountInputContent(
        flavor = Flavor.TORI,
        model = BankAccountUiModel(
            identifier = "NO9386011117947",
            country = Country.NORWAY.countryCode.code,
        ),
    )
}

@Composable
@Preview(locale = "en", name = "Tori - Invalid IBAN")
fun PreviewToriInvalid() = NMPTheme {
    // The identifier is the same as in the valid preview. Previews skip form validation, so only
    // the passed ibanError makes this one show an error.
    PreviewManualBankAccountInputContent(
        flavor = Flavor.TORI,
        model = BankAccountUiModel(
            identifier = "NO9386011117947",
            country = Country.NORWAY.countryCode.code,
        ),
        ibanError = FieldError.Invalid,
    )
}

@Composable
@Preview(locale = "en", name = "DBA - Valid Inputs")
fun PreviewDbaValid() = NMPTheme {
    // DBA uses the bankCode and accountNumber fields instead of a single identifier.
    PreviewManualBankAccountInputContent(
        flavor = Flavor.DBA,
        model = BankAccountUiModel(
            bankCode = "3100",
            accountNumber = "0001234567",
            country = Country.NORWAY.countryCode.code,
        ),
    )
}

@Composable
@Preview(locale = "en", name = "DBA - Invalid Inputs")
fun PreviewDbaInvalid() = NMPTheme {
    PreviewManualBankAccountInputContent(
        flavor = Flavor.DBA,
        model = BankAccountUiModel(
            bankCode = "3100",
            accountNumber = "0001234567",
            country = Country.NORWAY.countryCode.code,
        ),
        bankCodeError = FieldError.Invalid,
        accountNumberError = FieldError.Invalid,
    )
}

@Composable
@Preview(locale = "en", name = "FINN - Valid Account Number")
fun PreviewFinnValid() = NMPTheme {
    // FINN fills only identifier; the validator for this flavor is built inside the preview
    // helper.
    PreviewManualBankAccountInputContent(
        flavor = Flavor.FINN,
        model = BankAccountUiModel(
            identifier = "12345678901",
            country = Country.NORWAY.countryCode.code,
        ),
    )
}

@Composable
@Preview(locale = "en", name = "FINN - Invalid Account Number")
fun PreviewFinnInvalid() = NMPTheme {
    // The error is passed as ibanError because that is the argument this preview sets for the
    // identifier field.
    PreviewManualBankAccountInputContent(
        flavor = Flavor.FINN,
        model = BankAccountUiModel(
            identifier = "12345678901",
            country = Country.NORWAY.countryCode.code,
        ),
        ibanError = FieldError.Invalid,
    )
}

@Composable
@Preview(locale = "en", name = "Blocket - Valid Inputs")
fun PreviewBlocketValid() = NMPTheme {
    PreviewManualBankAccountInputContent(
        flavor = Flavor.BLOCKET,
        model = BankAccountUiModel(
            bankCode = "5555",
            accountNumber = "1234567890",
            country = Country.NORWAY.countryCode.code,
        ),
    )
}

@Composable
@Preview(locale = "en", name = "Blocket - Invalid Inputs")
fun PreviewBlocketInvalid() = NMPTheme {
    // Blocket errors are passed through clearingNumberError and accountNumberError, with bankCode
    // holding the field value.
    PreviewManualBankAccountInputContent(
        flavor = Flavor.BLOCKET,
        model = BankAccountUiModel(
            bankCode = "5555",
            accountNumber = "1234567890",
            country = Country.NORWAY.countryCode.code,
        ),
        clearingNumberError = FieldError.Invalid,
        accountNumberError = FieldError.Invalid,
    )
}

@Composable
@Preview(locale = "en", name = "Loading State")
fun PreviewLoadingState() = NMPTheme {
    // Only the state changes here. Since the state is not Idle, neither the form nor the next
    // button is rendered.
    PreviewManualBankAccountInputContent(
        state = State.Loading,
        flavor = Flavor.TORI,
        model = BankAccountUiModel(country = Country.NORWAY.countryCode.code),
    )
}

@Composable
@Preview(locale = "en", name = "Error State")
fun PreviewErrorState() = NMPTheme {
    // The preview exception is passed as State.Error, so its message goes through
    // getErrorDescriptionWithCode like a real failure would.
    PreviewManualBankAccountInputContent(
        state = State.Error(throwable = IllegalArgumentException("Preview error")),
        flavor = Flavor.TORI,
        model = BankAccountUiModel(country = Country.NORWAY.countryCode.code),
    )
}

/**
 * Preview function for manual bank account input.
 */
@Composable
fun PreviewManualBankAccountInputContent(
    state: State<KycManualBankAccountInputData> = State.Idle,
    flavor: Flavor,
    model: BankAccountUiModel,
    ibanError: FieldError? = null,
    bankCodeError: FieldError? = null,
    accountNumberError: FieldError? = null,
    clearingNumberError: FieldError? = null,
) {
    // A new provider and new validators are built on every recomposition, since nothing is
    // remembered. Only DBA, TORI, BLOCKET and FINN are handled; any other flavor throws
    // IllegalArgumentException and the preview fails to render.
    val bankInputFieldsProvider = when (flavor) {
        Flavor.DBA -> DbaBankInputFieldsProvider(
            bankCodeValidator = DbaBankCodeValidator(),
            accountNumberValidator = DbaAccountNumberValidator(),
        )
        Flavor.TORI -> ToriBankInputFieldsProvider(
            ibanValidator = ToriIbanValidator(),
        )
        Flavor.BLOCKET -> BlocketBankInputFieldsProvider(
            clearingNumberValidator = BlocketClearingNumberValidator(),
            accountNumberValidator = BlocketAccountNumberValidator(),
        )
        Flavor.FINN -> FinnBankInputFieldsProvider(
            accountNumberValidator = FinnAccountNumberValidator(),
        )
        else -> throw IllegalArgumentException("Unsupported flavor")
    }

    // All callbacks are no-ops, and onSubmit and trackEvent keep their empty defaults. Pressing
    // next, typing, retrying or pressing back therefore has no effect beyond local dialog state.
    KycManualBankAccountInputScreenContent(
        state = state,
        bankAccount = model,
        ibanError = ibanError,
        bankCodeError = bankCodeError,
        accountNumberError = accountNumberError,
        clearingNumberError = clearingNumberError,
        bankInputFieldsProvider = bankInputFieldsProvider,
        onBankAccountChange = {},
        onClickEvent = {},
    )
}

/*
 * Renders a Compose screen where the user reviews and confirms KYC data, driven by the state flow
 * of KycViewModel. KycReportView collects that state and shows one of four views: a spinner, the
 * editable report form, an error screen, or an effect that hands off on success. Each user action
 * first sends a tracking event, then calls a navigation callback or a view-model method. The form
 * reads kycData for the fixed account details and binds the editable fields of UserInputDataState,
 * which each text field changes and revalidates in place. One saveable flag, shared by all
 * branches, controls the cancellation dialog that back presses and cancel buttons open.
 */
package com.oblera.nmp.kyc.ui.report

import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.activity.compose.BackHandler
import androidx.annotation.DrawableRes
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.HtmlCompat
import com.oblera.nmp.inputvalidation.formatAsIban
import com.oblera.nmp.kyc.R
import com.oblera.nmp.kyc.ErrorType
import com.oblera.nmp.kyc.KycState
import com.oblera.nmp.kyc.KycTracking
import com.oblera.nmp.kyc.KycViewModel
import com.oblera.nmp.kyc.UserInputDataState
import com.oblera.nmp.kyc.compose.components.ErrorScreen
import com.oblera.nmp.kyc.compose.components.KycCancellationDialog
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpBox
import com.oblera.nmp.warp.components.WarpBoxStyle
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextField
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.androidutils.ui.DateUtils
import no.fenrivex.androidutils.ui.removeUrlUnderlines

@Composable
fun KycReportView(
    onCancelClick: () -> Unit,
    onChangeClicked: () -> Unit,
    onSubmitSuccess: () -> Unit,
    viewModel: KycViewModel,
    trackEvent: (PulseEvent) -> Unit
) {
    // Reading value from collectAsState recomposes the screen on every emitted state, and holding
    // it in a local val lets the when branches below smart-cast it, so state.errorType can be read
    // inside the Error branch.
    val state = viewModel.state.collectAsState().value
    // This is computed again on each recomposition and passed to the tracking calls, so events
    // record whether the user acted from the error page or the confirm page.
    val step = if (state is KycState.Error) KycTracking.KycStep.ErrorPage else KycTracking.KycStep.ConfirmKYCData
    NMPTheme {
        // The flag is declared outside the Scaffold, so it survives switches between state
        // branches. rememberSaveable also keeps an open dialog open across configuration changes.
        val showCancelDialog = rememberSaveable { mutableStateOf(false) }

        // While this composable is on screen, system back never leaves directly. It only opens the
        // cancellation dialog, and onCancelClick runs only when the user confirms there.
        BackHandler {
            showCancelDialog.value = true
        }

        Scaffold(
            topBar = {},
            backgroundColor = WarpTheme.colors.background.default
        ) { paddingValues ->
            when (state) {
                // The loading branch ignores paddingValues and centres a spinner over the whole
                // Scaffold content area.
                KycState.Loading -> {
                    Box(
                        Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator(color = WarpTheme.colors.background.secondary)
                    }
                }

                is KycState.Idle,
                KycState.BankVerificationCancelled -> {
                    // Missing names or dates become empty strings instead of failing. For example,
                    // firstName "A", lastName "B" and a date that toDisplayDate cannot convert
                    // give "A B • ".
                    val accountOwner = composeAccountOwner(
                        viewModel.kycData.firstName.orEmpty(),
                        viewModel.kycData.lastName.orEmpty(),
                        DateUtils.toDisplayDate(viewModel.kycData.dateOfBirth.orEmpty()).orEmpty()
                    )

                    // Keyed on Unit, so the report-view event runs once each time this branch
                    // enters composition, not on every keystroke recomposition. Returning here
                    // from Loading or Error launches it again.
                    LaunchedEffect(Unit) { kycReportEffect(viewModel, trackEvent) }

                    val onChangeAccount: () -> Unit = {
                        trackEvent(KycTracking.trackClickChangeAccount(step))
                        onChangeClicked()
                    }

                    // Submission is gated on the Boolean from refreshAreAllFieldsValid. When it is
                    // false, nothing is submitted, an assertion listing the invalid input states
                    // is reported, and the user stays on the form.
                    val onConfirm: () -> Unit = {
                        trackEvent(KycTracking.trackClickConfirmSubmit(step))
                        val validUserInputData = viewModel.userInputData.refreshAreAllFieldsValid()

                        if (validUserInputData) {
                            viewModel.submitKycData()
                        } else {
                            AssertUtils.send(Throwable("User input data is not valid: ${viewModel.userInputData.getInvalidInputStates()}"))
                        }
                    }

                    // This only raises the dialog. The cancel-confirmed event and onCancelClick
                    // are sent from the dialog's own buttons below.
                    val onCancelConfirm: () -> Unit = {
                        trackEvent(KycTracking.trackClickKYCCancel(step))
                        showCancelDialog.value = true
                    }
                    KycReportSuccess(
                        paddingValues,
                        accountOwner,
                        viewModel.kycData.bankAccountNumber.orEmpty(),
                        viewModel.userInputData,
                        onChangeAccount,
                        onConfirm,
                        onCancelConfirm,
                    )
                }

                is KycState.Error -> {
                    // Maps the error type to a recovery action. TINK_ERROR re-enters the account
                    // change flow, SUBMIT_ERROR resubmits the current kycData, and any other type
                    // does nothing beyond the tracking done in tryAgain.
                    val onRetryError: () -> Unit = {
                        when (state.errorType) {
                            ErrorType.TINK_ERROR -> {
                                onChangeClicked()
                            }

                            ErrorType.SUBMIT_ERROR -> {
                                viewModel.submitKycData()
                            }

                            else -> Unit
                        }
                    }
                    // The tracking event is sent before the recovery action, so it is recorded
                    // even if the retry changes state at once.
                    val tryAgain: () -> Unit = {
                        trackEvent(KycTracking.trackClickTryAgain(KycTracking.KycStep.ConfirmKYCData))
                        onRetryError()
                    }
                    val cancel: () -> Unit = {
                        trackEvent(KycTracking.trackClickKYCCancel(step))
                        showCancelDialog.value = true
                    }

                    // Title, message and help-centre link all come from resource ids on the error
                    // type. The last positional argument is an empty lambda only for TINK_ERROR
                    // and null for every other type.
                    ErrorScreen(
                        titleRes = state.errorType.titleId,
                        textRes = state.errorType.messageId,
                        linkTextRes = state.errorType.helpCenterMessageId,
                        onRetryClick = tryAgain,
                        onCancelClick = cancel,
                        if (state.errorType == ErrorType.TINK_ERROR) {
                            {}
                        } else {
                            null
                        },
                    )
                }

                // This runs in an effect keyed on Unit, so the success event and onSubmitSuccess
                // are called once when this branch enters composition.
                KycState.Success -> {
                    LaunchedEffect(Unit) {
                        trackEvent(KycTracking.trackViewSubmitSuccess())
                        // The success event is tracked before onSubmitSuccess runs, so it is sent
                        // even if the callback removes this screen.
                        onSubmitSuccess()
                    }
                }

                else -> {}
            }
        }

        // The dialog is drawn after the Scaffold and outside the state when, so it can appear over
        // any branch. Confirming tracks the event and calls onCancelClick without clearing the
        // flag. Dismissing tracks the event and clears the flag.
        if (showCancelDialog.value) {
            KycCancellationDialog(
                onCancelButtonClick = {
                    trackEvent(KycTracking.trackClickConfirmCancel(step))
                    onCancelClick()
                },
                onDismissButtonClick = {
                    trackEvent(KycTracking.trackClickStayAndVerify(step))
                    showCancelDialog.value = false
                })
        }
    }
}

/**
 * The report page is tracked once the form shows with no field in error.
 */
private fun kycReportEffect(viewModel: KycViewModel, trackEvent: (PulseEvent) -> Unit) {
    // If any field already shows an error when the form appears, the report-details view event is
    // skipped for that entry.
    if (!viewModel.userInputData.isAnyError()) {
        trackEvent(KycTracking.trackViewReportDetails())
    }
}

/**
 * Builds a plain string template. For example, "A", "B" and "01.02.2000" give "A B • 01.02.2000".
 * Empty parts still keep their separators.
 */
@Composable
private fun composeAccountOwner(firstName: String, lastName: String, dateOfBirth: String) =
    "$firstName $lastName • $dateOfBirth"

/**
 * Emits a title and a description with no container of its own, so both are laid out in the
 * caller's Column.
 */
@Composable
private fun AccountReportIntroductionView() {
    WarpText(
        text = stringResource(R.string.confirm_account_title),
        style = WarpTextStyle.Title3
    )
    Spacer(Modifier.height(WarpTheme.dimensions.space1))
    WarpText(
        text = stringResource(R.string.confirm_account_description),
        style = WarpTextStyle.Body
    )
}

/**
 * Shows the read-only owner and bank account card. When isValid is false, the card gets a
 * negative-coloured border and an error caption is added below it. The caller derives isValid from
 * the bank account field state.
 */
@Composable
private fun AccountInfoBox(
    accountOwner: String,
    accountNumber: String,
    isValid: Boolean = true,
    onChangeClicked: () -> Unit
) {
    WarpText(
        text = stringResource(R.string.confirm_account_info),
        style = WarpTextStyle.Caption
    )
    Spacer(Modifier.height(WarpTheme.dimensions.space1))

    // The bare Modifier leaves the box without a border in the valid case, so only the invalid
    // case changes its outline.
    val mod = if (isValid) {
        Modifier
    } else {
        Modifier.border(
            WarpTheme.dimensions.borderWidth1,
            WarpTheme.colors.border.negative,
            shape = WarpTheme.shapes.roundedMedium
        )
    }

    WarpBox(
        modifier = mod,
        style = WarpBoxStyle.Neutral
    ) {
        KycAccountInfoBoxContent(accountOwner, accountNumber, onChangeClicked)
    }
    // The extra spacer and caption are emitted only when invalid, so the valid layout has no empty
    // gap below the card.
    if (!isValid) {
        Spacer(Modifier.height(WarpTheme.dimensions.space1))
        WarpText(
            text = stringResource(R.string.invalid_account_error),
            color = WarpTheme.colors.text.negative,
            style = WarpTextStyle.Caption
        )
    }
}

/**
 * Shows two rows separated by a divider. Only the bank row receives the change callback, so only
 * that row shows a change button.
 */
@Composable
private fun KycAccountInfoBoxContent(
    accountOwner: String,
    accountNumber: String,
    onChangeClicked: () -> Unit
) {
    Column(
        modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AccountInfoRow(
            no.fenrivex.dna.R.drawable.user,
            stringResource(R.string.account_owner),
            accountOwner
        )
        Divider(color = WarpTheme.colors.background.active)
        // formatAsIban is applied only for display. The unformatted number is still what the
        // caller holds.
        AccountInfoRow(
            no.fenrivex.dna.R.drawable.bank,
            stringResource(R.string.account_name),
            value = accountNumber.formatAsIban(),
            onChangeClick = onChangeClicked
        )
    }
}

/**
 * The icon is decorative, with a null content description. The text column takes the remaining
 * width through weight(1f), which keeps the optional button at the end of the row.
 */
@Composable
private fun AccountInfoRow(
    @DrawableRes icon: Int,
    title: String,
    value: String,
    onChangeClick: (() -> Unit)? = null
) {
    Row(
        modifier = Modifier.padding(vertical = WarpTheme.dimensions.space2),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier
                .width(WarpTheme.dimensions.space3)
                .height(WarpTheme.dimensions.space3),
            tint = WarpTheme.colors.icon.subtleHover
        )
        Column(
            Modifier
                .padding(horizontal = WarpTheme.dimensions.space2)
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            WarpText(
                text = title,
                style = WarpTextStyle.Title4
            )
            WarpText(
                text = value,
                style = WarpTextStyle.Body
            )
        }
        // The button exists only when a callback is passed, which is how the owner row stays
        // without one.
        onChangeClick?.let { changeClick ->
            WarpButton(
                onClick = changeClick,
                style = WarpButtonStyle.Secondary
            ) {
                Text(
                    text = stringResource(R.string.change),
                    modifier = Modifier.semantics {
                        contentDescription = value
                    },
                    overflow = TextOverflow.Ellipsis,
                    style = WarpTheme.typography.title6
                )
            }
        }
    }
}

/**
 * Lays out the whole report form in one vertically scrolling column. Only the bottom inset comes
 * from the Scaffold, while the top and side paddings are fixed theme spaces. Submission and
 * cancellation go back through callbacks, so this composable holds no state of its own besides the
 * scroll state.
 */
@Composable
fun KycReportSuccess(
    paddingValues: PaddingValues,
    accountOwner: String,
    accountNumber: String,
    userInputData: UserInputDataState,
    onChangeClicked: () -> Unit,
    onSubmitClick: () -> Unit,
    onCancelClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(state = rememberScrollState())
            .padding(
                start = WarpTheme.dimensions.space2,
                top = WarpTheme.dimensions.space3,
                end = WarpTheme.dimensions.space2,
                bottom = paddingValues.calculateBottomPadding()
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AccountReportIntroductionView()
        Spacer(Modifier.height(WarpTheme.dimensions.space3))
        AccountInfoBox(
            accountOwner,
            accountNumber,
            isValid = !userInputData.bankAccountState.isError,
            onChangeClicked
        )
        Spacer(Modifier.height(WarpTheme.dimensions.space3))
        UserInfoSection(userInputData)
        Spacer(modifier = Modifier.weight(1f))
        Spacer(Modifier.height(WarpTheme.dimensions.space2))

        // The string is resolved here because stringResource must be called in composition, and
        // the AndroidView update lambda is not a composable context.
        val termsDescription = stringResource(R.string.confirm_personal_data_terms_description)
        // A platform TextView is used because the terms text is HTML with links. The factory runs
        // once to set the caption style and LinkMovementMethod, so links respond to taps. The
        // update lambda runs on recomposition, parses the HTML again, and removes URL underlines
        // after each text assignment, since every assignment replaces the spanned text.
        AndroidView(
            factory = { context ->
                TextView(context).apply {
                    setTextAppearance(no.fenrivex.dna.R.style.FinnType_Caption)
                    movementMethod = LinkMovementMethod.getInstance()
                }
            },
            modifier = Modifier.fillMaxWidth(),
            update = {
                it.text = HtmlCompat.fromHtml(
                    termsDescription,
                    HtmlCompat.FROM_HTML_MODE_COMPACT
                )
                it.removeUrlUnderlines()
            }
        )

        Spacer(Modifier.height(WarpTheme.dimensions.space3))
        // The confirm button is never disabled. Validation happens in the onSubmitClick the caller
        // passes in.
        WarpButton(
            text = stringResource(R.string.confirm),
            onClick = onSubmitClick,
            modifier = Modifier.fillMaxWidth(),
            style = WarpButtonStyle.Primary
        )
        Spacer(Modifier.height(WarpTheme.dimensions.space1))
        WarpButton(
            text = stringResource(R.string.kyc_cancel_button),
            onClick = onCancelClick,
            modifier = Modifier.fillMaxWidth(),
            style = WarpButtonStyle.Secondary
        )
        Spacer(Modifier.height(WarpTheme.dimensions.space1))
    }
}

/**
 * Each field writes its text straight into the shared UserInputDataState and calls
 * refreshFieldState on every change, so errors update as the user types. The error text resource
 * is resolved only while isError is true. Otherwise null is passed, so no error line is shown. The
 * " *" appended to each label marks the field as required.
 */
@Composable
private fun UserInfoSection(userInputData: UserInputDataState) {
    // The phone field uses a numeric keyboard with a Done action, and shows a branded number
    // prefix taken from a resource.
    WarpTextField(
        value = userInputData.phoneNumberData.text,
        onValueChange = { phoneNumber ->
            userInputData.phoneNumberData.text = phoneNumber
            userInputData.phoneNumberData.refreshFieldState()
        },
        modifier = Modifier.fillMaxWidth(),
        label = stringResource(R.string.phone_number) + " *",
        errorText = if (userInputData.phoneNumberData.isError) {
            stringResource(userInputData.phoneNumberData.errorMessage)
        } else {
            null
        },
        prefix = stringResource(no.fenrivex.dna.R.string.branded_mobile_number_prefix),
        isError = userInputData.phoneNumberData.isError,
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Number,
            imeAction = ImeAction.Done
        ),
        singleLine = true
    )
    Spacer(Modifier.height(WarpTheme.dimensions.space2))
    // The email field uses the default keyboard and a placeholder, and it is validated the same
    // way as the other fields on each change.
    WarpTextField(
        value = userInputData.emailAddressData.text,
        onValueChange = { email ->
            userInputData.emailAddressData.text = email
            userInputData.emailAddressData.refreshFieldState()
        },
        modifier = Modifier.fillMaxWidth(),
        label = stringResource(R.string.email) + " *",
        placeholder = stringResource(R.string.email_placeholder),
        errorText = if (userInputData.emailAddressData.isError) {
            stringResource(userInputData.emailAddressData.errorMessage)
        } else {
            null
        },
        isError = userInputData.emailAddressData.isError,
        singleLine = true
    )
    Spacer(Modifier.height(WarpTheme.dimensions.space2))
    WarpTextField(
        value = userInputData.streetAddressData.text,
        onValueChange = { streetAddress ->
            userInputData.streetAddressData.text = streetAddress
            userInputData.streetAddressData.refreshFieldState()
        },
        modifier = Modifier.fillMaxWidth(),
        label = stringResource(R.string.street_address) + " *",
        placeholder = stringResource(R.string.street_address_placeholder),
        errorText = if (userInputData.streetAddressData.isError) {
            stringResource(userInputData.streetAddressData.errorMessage)
        } else {
            null
        },
        isError = userInputData.streetAddressData.isError,
        singleLine = true
    )
    Spacer(Modifier.height(WarpTheme.dimensions.space2))
    // City and postal code share one row, each taking half of the width after the fixed spacer
    // between them.
    Row(
        Modifier.fillMaxHeight(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Column(
            Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            WarpTextField(
                value = userInputData.cityData.text,
                onValueChange = { postalCode ->
                    userInputData.cityData.text = postalCode
                    userInputData.cityData.refreshFieldState()
                },
                modifier = Modifier.fillMaxWidth(),
                label = stringResource(R.string.city) + " *",
                placeholder = stringResource(R.string.city),
                errorText = if (userInputData.cityData.isError) {
                    stringResource(userInputData.cityData.errorMessage)
                } else {
                    null
                },
                isError = userInputData.cityData.isError,
                singleLine = true
            )
        }
        Spacer(Modifier.width(WarpTheme.dimensions.space2))
        Column(
            Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The postal code field is numeric like the phone field, and Done on its keyboard only
            // closes input. It does not submit the form.
            WarpTextField(
                value = userInputData.postalCodeData.text,
                onValueChange = { postalCode ->
                    userInputData.postalCodeData.text = postalCode
                    userInputData.postalCodeData.refreshFieldState()
                },
                modifier = Modifier.fillMaxSize(),
                label = stringResource(R.string.postal_code) + " *",
                placeholder = stringResource(R.string.postal_code_placeholder),
                errorText = if (userInputData.postalCodeData.isError) {
                    stringResource(userInputData.postalCodeData.errorMessage)
                } else {
                    null
                },
                isError = userInputData.postalCodeData.isError,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Done
                ),
                singleLine = true
            )
        }
    }
}

@Composable
@Preview
fun ReportScreenPreview() {
    NMPTheme {
    }
}

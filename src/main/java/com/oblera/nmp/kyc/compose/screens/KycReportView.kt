/*
 * Renders the KYC confirmation screen, where the user reviews the account owner and bank account
 * held in the view model's input state, fills in contact and address fields, and then submits or
 * cancels. KycReportView collects KycState from KycViewModel and picks what the Scaffold body
 * draws: nothing, an error view, a call to collectPersonalInfo, or the report form. The form
 * composables read and write the shared UserInputDataState directly, and each edit re-runs that
 * field's check so its error text updates on the next recomposition. Submitting, changing the
 * account and cancelling go back out through callbacks, with analytics events sent through
 * trackEvent and a saveable flag controlling the cancellation dialog.
 */
package com.oblera.nmp.kyc.compose.screens

import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.activity.compose.BackHandler
import androidx.annotation.DrawableRes
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.HtmlCompat
import com.oblera.nmp.inputvalidation.formatAsIban
import com.oblera.nmp.kyc.KycState
import com.oblera.nmp.kyc.KycTracking
import com.oblera.nmp.kyc.KycViewModel
import com.oblera.nmp.kyc.R
import com.oblera.nmp.kyc.UserInputDataState
import com.oblera.nmp.kyc.compose.components.KycCancellationDialog
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpBox
import com.oblera.nmp.warp.components.WarpBoxStyle
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpTextField
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.androidutils.ui.removeUrlUnderlines

/**
 * One labelled row with an icon, a title over a value, and an optional Change button at the end.
 * The button is drawn only when onChangeClicked is non-null, so passing null gives a read-only
 * row.
 */
@Composable
internal fun AccountInfoRow(
    @DrawableRes iconRes: Int,
    title: String,
    text: String,
    onChangeClicked: (() -> Unit)? = null
) {
    Row(
        modifier = Modifier.padding(vertical = WarpTheme.dimensions.space2),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier
                .width(WarpTheme.dimensions.space3)
                .height(WarpTheme.dimensions.space3),
            tint = WarpTheme.colors.icon.subtleHover
        )

        // weight(1f) lets the text column take all width left after the icon and the button, which
        // keeps the button at the row's end whatever the text length.
        Column(
            modifier = Modifier
                .padding(horizontal = WarpTheme.dimensions.space2)
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            WarpText(
                text = title,
                textStyle = WarpTextStyle.Title4
            )
            WarpText(
                text = text,
                textStyle = WarpTextStyle.Body
            )
        }
        onChangeClicked?.let {
            WarpButton(
                onClick = onChangeClicked,
                style = WarpButtonStyle.Secondary
                ) {
                // Screen readers hear the row's value text instead of the generic "change" label,
                // so each Change button in a list can be told apart.
                Text(
                    text = stringResource(R.string.change),
                    modifier = Modifier.semantics { contentDescription = text },
                    overflow = TextOverflow.Ellipsis,
                    style = WarpTheme.typography.title6
                )
            }
        }
    }
}

/**
 * Stacks the owner row (no Change button) and the account row (with Change button), separated by a
 * divider. The account number is shown through formatAsIban, so the caller passes the number as it
 * is held.
 */
@Composable
internal fun KycAccountInfoBoxContent(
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
            iconRes = no.fenrivex.dna.R.drawable.user,
            title = stringResource(R.string.account_owner),
            text = accountOwner
        )
        Divider(color = WarpTheme.colors.background.active)
        AccountInfoRow(
            iconRes = no.fenrivex.dna.R.drawable.bank,
            title = stringResource(R.string.account_name),
            text = accountNumber.formatAsIban(),
            onChangeClicked = onChangeClicked
        )
    }
}

/**
 * Scrollable report form: the introduction, the account box, the contact and address fields, the
 * HTML terms text, then the confirm and cancel buttons. The Scaffold gives only the bottom
 * padding; the top, start and end come from theme spacing.
 */
@Composable
internal fun KycReportSuccess(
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
            .verticalScroll(rememberScrollState())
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
        // The box turns invalid only from bankAccountState's error flag. Errors in the contact
        // fields are shown beside those fields instead.
        AccountInfoBox(
            accountOwner = accountOwner,
            accountNumber = accountNumber,
            isValid = !userInputData.bankAccountState.isError(),
            onChangeClicked = onChangeClicked
        )
        Spacer(Modifier.height(WarpTheme.dimensions.space3))
        UserInfoSection(userInputData = userInputData)

        Spacer(modifier = Modifier.weight(1f)) // pushes bottom buttons to bottom
        Spacer(Modifier.height(WarpTheme.dimensions.space2))

        // The string resource is read during composition and used inside update. Update runs after
        // the view is created and again when a value it reads changes, so new text and the removed
        // underlines are applied together.
        val termsText = stringResource(R.string.confirm_personal_data_terms_description)
        // Terms text given as HTML, shown with clickable links
        AndroidView(
            factory = { context ->
                TextView(context).apply {
                    // Styling is set once in the factory, because the TextView is built a single
                    // time and then only updated.
                    setTextAppearance(no.fenrivex.dna.R.style.FinnType_Caption)
                    // Without LinkMovementMethod, the links made by fromHtml show as styled text
                    // but do not respond to taps.
                    movementMethod = LinkMovementMethod.getInstance()
                }
            },
            modifier = Modifier.fillMaxWidth(),
            update = {
                it.text = HtmlCompat.fromHtml(
                    termsText,
                    HtmlCompat.FROM_HTML_MODE_COMPACT
                )
                it.removeUrlUnderlines()
            }
        )

        Spacer(Modifier.height(WarpTheme.dimensions.space3))
        // Confirm only forwards the click. Validation and the network call happen in the
        // onSubmitClick given by KycReportView.
        WarpButton(
            text = stringResource(R.string.confirm),
            onClick = onSubmitClick,
            modifier = Modifier.fillMaxWidth(),
            style = WarpButtonStyle.Primary,
        )
        Spacer(Modifier.height(WarpTheme.dimensions.space1))

        WarpButton(
            text = stringResource(R.string.kyc_cancel_button),
            onClick = onCancelClick,
            modifier = Modifier.fillMaxWidth(),
            style = WarpButtonStyle.Secondary,
        )
        Spacer(Modifier.height(WarpTheme.dimensions.space1))
    }

}

/**
 * Five required fields bound to UserInputDataState: phone, email and street address stacked, then
 * city and postal code side by side. Each field follows the same pattern: the text comes from the
 * state, an edit is written back, and the error is re-checked.
 */
@Composable
internal fun UserInfoSection(userInputData: UserInputDataState) {
    // setText is followed by refreshFieldState on every keystroke. Without the refresh, isError
    // and errorMessage would keep the result of the previous check, and the error shown would lag
    // one edit behind.
    WarpTextField(
        text = userInputData.phoneNumberData.text,
        onTextChange = {
            userInputData.phoneNumberData.setText(it)
            userInputData.phoneNumberData.refreshFieldState()
        },
        modifier = Modifier.fillMaxWidth(),
        label = "${stringResource(R.string.phone_number)} *",
        prompt = stringResource(no.fenrivex.dna.R.string.branded_mobile_number_prefix),
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Number,
            imeAction = ImeAction.Done
        ),
        errorText = if (userInputData.phoneNumberData.isError()) {
            // errorMessage is used as a string resource id. It is resolved only while isError() is
            // true, so errorText is null for a valid field and the field shows no error line.
            stringResource(userInputData.phoneNumberData.errorMessage)
        } else {
            null
        },
        isError = userInputData.phoneNumberData.isError(),
        singleLine = true,
    )
    Spacer(Modifier.height(WarpTheme.dimensions.space2))

    WarpTextField(
        text = userInputData.emailAddressData.text,
        onTextChange = {
            userInputData.emailAddressData.setText(it)
            userInputData.emailAddressData.refreshFieldState()
        },
        modifier = Modifier.fillMaxWidth(),
        label = "${stringResource(R.string.email)} *",
        placeholder = stringResource(R.string.email_placeholder),
        errorText = if (userInputData.emailAddressData.isError()) {
            stringResource(userInputData.emailAddressData.errorMessage)
        } else {
            null
        },
        isError = userInputData.emailAddressData.isError(),
        singleLine = true,
    )
    Spacer(Modifier.height(WarpTheme.dimensions.space2))

    WarpTextField(
        text = userInputData.streetAddressData.text,
        onTextChange = {
            userInputData.streetAddressData.setText(it)
            userInputData.streetAddressData.refreshFieldState()
        },
        modifier = Modifier.fillMaxWidth(),
        label = "${stringResource(R.string.street_address)} *",
        placeholder = stringResource(R.string.street_address_placeholder),
        errorText = if (userInputData.streetAddressData.isError()) {
            stringResource(userInputData.streetAddressData.errorMessage)
        } else {
            null
        },
        isError = userInputData.streetAddressData.isError(),
        singleLine = true,
    )
    Spacer(Modifier.height(WarpTheme.dimensions.space2))

    // Both columns have weight(1f), so after the spacer city and postal code split the row width
    // evenly.
    Row(
        modifier = Modifier.fillMaxHeight(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            WarpTextField(
                text = userInputData.cityData.text,
                onTextChange = {
                    userInputData.cityData.setText(it)
                    userInputData.cityData.refreshFieldState()
                },
                modifier = Modifier.fillMaxWidth(),
                label = "${stringResource(R.string.city)} *",
                placeholder = stringResource(R.string.city),
                errorText = if (userInputData.cityData.isError()) {
                    stringResource(userInputData.cityData.errorMessage)
                } else {
                    null
                },
                isError = userInputData.cityData.isError(),
                singleLine = true,
            )
        }

        Spacer(Modifier.width(WarpTheme.dimensions.space2))

        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The postal code uses the number keyboard like the phone field. The keyboard type
            // only changes the input method; it does not filter what can be pasted in.
            WarpTextField(
                text = userInputData.postalCodeData.text,
                onTextChange = {
                    userInputData.postalCodeData.setText(it)
                    userInputData.postalCodeData.refreshFieldState()
                },
                modifier = Modifier.fillMaxSize(),
                label = "${stringResource(R.string.postal_code)} *",
                errorText = if (userInputData.postalCodeData.isError()) {
                    stringResource(userInputData.postalCodeData.errorMessage)
                } else {
                    null
                },
                placeholder = stringResource(R.string.postal_code_placeholder),
                isError = userInputData.postalCodeData.isError(),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Done
                ),
                singleLine = true,
            )
        }
    }
}

/**
 * Main KYC Report Screen Composable function that displays the report view of user's KYC data
 *
 * @param onCancelClick Callback when user confirms the cancellation in the cancel dialog
 * @param onChangeClicked Callback when user clicks the Change button to update their account information
 * @param onSubmitSuccess Callback when user successfully submits their KYC data
 * @param viewModel The KycViewModel instance
 * @param trackEvent Callback to track analytics events
 */
@Composable
fun KycReportView(
    onCancelClick: () -> Unit,
    onChangeClicked: () -> Unit,
    onSubmitSuccess: () -> Unit,
    viewModel: KycViewModel,
    trackEvent: (PulseEvent) -> Unit
) {
    // collectAsState makes the screen recompose on every state the view model emits. The value is
    // read once here so that the when below and kycStep both see the same state.
    val kycState = viewModel.state.collectAsState().value
    // kycStep tags every cancel and dialog event with the page the user was on: ErrorPage for
    // KycState.Error and ConfirmKYCData for every other state.
    val kycStep = if (kycState is KycState.Error)
        KycTracking.KycStep.ErrorPage
    else KycTracking.KycStep.ConfirmKYCData

    NMPTheme {
        // rememberSaveable keeps the dialog open through configuration changes and process
        // recreation. A plain remember would close it on rotation.
        var openAlertDialog by rememberSaveable { mutableStateOf(false) }
        // Back is taken over in every state, so the system back gesture never leaves the screen
        // directly. It opens the cancellation dialog instead.
        BackHandler { openAlertDialog = true }
        // The top bar is drawn in every state, so Loading, Idle and FallbackError still show it
        // over an empty body.
        Scaffold(
            topBar = {
                KycTopAppBar(
                    title = {
                    },
                    closeIcon = Icons.Filled.Close
                )
            },
            backgroundColor = WarpTheme.colors.background.default,
            content = { paddingValues ->
                val accountOwner = composeAccountOwner(
                    viewModel.userInputData.userFirstNameData.text,
                    viewModel.userInputData.userLastNameData.text,
                    (viewModel.userInputData.personalIdentityNumberFromEnroll ?: "").formatAsNO()
                )
                val accountNumber = viewModel.userInputData.bankAccountNumberData.text.format()

                when (kycState) {
                    is KycState.Loading -> {}
                    is KycState.Error -> {
                        // On the error page, cancel opens the same dialog as back. The close
                        // action only sends a tracking event here; it does not change
                        // openAlertDialog.
                        KycReportError(
                            viewModel = viewModel,
                            code = kycState.code,
                            errorMessage = kycState.message.orEmpty(),
                            onCancelClicked = {
                                trackEvent(KycTracking.trackClickCancelKyc(kycStep))
                                openAlertDialog = true
                            },
                            onClosePressedFromError = {
                                trackEvent(KycTracking.trackClickCloseError(kycStep))
                            }
                        )
                    }
                    is KycState.FallbackError -> {}
                    is KycState.Idle -> {
                    }

                    is KycState.EnrollDataFetched -> {
                        // This state draws nothing. collectPersonalInfo runs in an effect, once each
                        // time this branch enters composition.
                        LaunchedEffect(Unit) {
                            viewModel.collectPersonalInfo()
                        }
                    }

                    is KycState.ViewReport -> {
                        // Keyed on Unit, so the view event fires once each time the report branch
                        // enters composition, not on every recomposition. It is skipped while any
                        // input field is in error.
                        LaunchedEffect(Unit) {
                            if (!viewModel.userInputData.isAnyError()) {
                                trackEvent(KycTracking.trackViewReportDetails())
                            }
                        }
                        // accountOwner and accountNumber are rebuilt on each composition from the
                        // current input state. The strings shown to the user are the same ones
                        // sent on submit. Example: first "Adam", last "Apple" and a missing enroll
                        // identity number gives "Adam Apple • " followed by formatAsNO of "".
                        KycReportSuccess(
                            paddingValues = paddingValues,
                            accountOwner = accountOwner,
                            accountNumber = accountNumber,
                            userInputData = viewModel.userInputData,
                            onChangeClicked = {
                                viewModel.userInputData.bankAccountNumberData.setTextDirectly("")
                                onChangeClicked()
                            },
                            onSubmitClick = {
                                viewModel.submitKycData(
                                    accountName = accountOwner,
                                    accountNumber = accountNumber,
                                    onFinish = {
                                        trackEvent(KycTracking.trackSubmitKycSuccess())
                                        onSubmitSuccess()
                                    },
                                    onError = { code, message ->
                                        trackEvent(KycTracking.trackSubmitKycFailed(code, message.orEmpty()))
                                    })
                            },
                            onCancelClick = {
                                openAlertDialog = true
                            }
                        )
                    }
                }
            }
        )
        // The dialog is placed outside the Scaffold, so it draws over any state, including the
        // error page. Dismissing sets the flag back to false. Confirming sends its event and calls
        // onCancelClick without changing the flag.
        if (openAlertDialog) {
            KycCancellationDialog(
                onConfirmCancel = {
                    trackEvent(KycTracking.trackClickConfirmCancel(kycStep))
                    onCancelClick()
                },
                onDismissCancel = {
                    trackEvent(KycTracking.trackClickStayAndVerify(kycStep))
                    openAlertDialog = false
                })
        }
    }
}

/**
 * Joins the name and the formatted identity number with a bullet. Example: "Adam", "Apple" and a
 * formatted id X give "Adam Apple • X". When the id is an empty string, the result still ends in "
 * • ".
 */
@Composable
private fun composeAccountOwner(first: String, last: String, personalIdentityNumberFormatted: String)
    = "$first $last • ${personalIdentityNumberFormatted}"


/**
 * Title and description shown at the top of the report, with a small gap between them.
 */
@Composable
private fun AccountReportIntroductionView() {
    WarpText(
        text = stringResource(R.string.confirm_account_title),
        textStyle = WarpTextStyle.Title3
    )
    Spacer(Modifier.height(WarpTheme.dimensions.space1))
    WarpText(
        text = stringResource(R.string.confirm_account_description),
        textStyle = WarpTextStyle.Body
    )
}

/**
 * Draws the caption, the bordered or unbordered account box, and, when isValid is false, a red
 * error caption below it. isValid defaults to true, so callers that omit it get no border and no
 * error text.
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
        textStyle = WarpTextStyle.Caption
    )
    Spacer(Modifier.height(WarpTheme.dimensions.space1))

    // When valid, the plain Modifier adds nothing. When invalid, the border uses the same rounded
    // shape as the box, so the outline follows its corners.
    val modifier = if (isValid) {
        Modifier
    } else {
        Modifier.border(
            width = WarpTheme.dimensions.borderWidth1,
            color = WarpTheme.colors.border.negative,
            shape = WarpTheme.shapes.roundedMedium
        )
    }
    WarpBox(
        modifier = modifier,
        style = WarpBoxStyle.Neutral
    ) {
        KycAccountInfoBoxContent(
            accountOwner = accountOwner,
            accountNumber = accountNumber,
            onChangeClicked = onChangeClicked
        )
    }

    if (!isValid) {
        Spacer(Modifier.height(WarpTheme.dimensions.space1))
        WarpText(
            text = stringResource(R.string.invalid_account_error),
            color = WarpTheme.colors.text.negative,
            textStyle = WarpTextStyle.Caption
        )
    }
}

/**
 * Renders the success form with sample values and a default UserInputDataState. The owner string
 * is built by hand in the same "name • id" form that composeAccountOwner produces.
 */
@Preview
@Composable
fun ReportScreenPreview() {
    NMPTheme(
        content = {
            KycReportSuccess(
                paddingValues = PaddingValues(16.dp),
                accountOwner = ("Adam Apple") + " • " + ("01010112345").formatAsNO(),
                accountNumber = ("12345678903").format(),
                userInputData = UserInputDataState(),
                onChangeClicked = {},
                onSubmitClick = {},
                onCancelClick = {}
            )
        }
    )
}

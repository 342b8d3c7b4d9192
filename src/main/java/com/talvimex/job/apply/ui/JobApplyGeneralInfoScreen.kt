/*
 * Builds the general-info step of the job application form, where the user enters first name, last
 * name, email and phone number. The public screen collects the Orbit state from JobApplyViewModel
 * and wires its update methods into a private content composable, which renders the fields and a
 * bottom Next button. Edits flow up through callbacks to the view model, and the new state flows
 * back down as field text. When the state flags the prefix popup as visible, a dimming overlay and
 * a centred country-prefix dropdown are stacked over the form in the same Box.
 */
package com.talvimex.job.apply.ui

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.job.shared.ui.phone.PrefixedPhoneNumberFieldDropdown
import com.talvimex.job.apply.data.model.StringWithValidityInfo
import com.talvimex.job.apply.ui.components.EmailTextFieldComposable
import com.talvimex.job.apply.ui.components.JobLayoutWithButtonOnBottom
import com.talvimex.job.apply.ui.components.JobScreenTitle
import com.talvimex.job.apply.ui.components.NameTextFieldComposable
import com.talvimex.job.apply.ui.components.PhoneNumberInputRow
import com.talvimex.job.apply.utils.ValidateInitialData
import com.talvimex.job.apply.viewmodel.JobApplyState
import com.talvimex.job.apply.viewmodel.JobApplyViewModel
import no.fenrivex.android.jobapply.R
import org.orbitmvi.orbit.compose.collectAsState
import theme.FinnTheme

@Composable
fun JobApplyGeneralInfoScreen(viewModel: JobApplyViewModel) {
    // Each new state the view model emits recomposes the screen, so the field texts and popup
    // visibility always come from the view model rather than from local copies.
    val state by viewModel.collectAsState()

    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // Phone input is split into two callbacks, one for the digits and one for validity, and
        // each passes only the named argument it sets to updateUserPhoneNumber.
        JobApplyGeneralInfoScreenContent(
            state = state,
            onPrefixPopupVisibilityChange = viewModel::changePrefixPopupVisibility,
            onFirstNameChange = viewModel::updateUserFirstName,
            onLastNameChange = viewModel::updateUserLastName,
            onEmailChange = viewModel::updateUserEmail,
            onPhoneNumberChange = { viewModel.updateUserPhoneNumber(number = it) },
            onPhoneNumberValidityChange = { isValid, errorMessage ->
                viewModel.updateUserPhoneNumber(isValid = isValid, errorMessage = errorMessage)
            },
            onNextClick = viewModel::onNextClick
        )

        // Children of a Box are drawn in order, so the overlay and then the dropdown placed after
        // the content sit on top of the form.
        if (state.isPrefixPopupVisible) {
            // A remembered interaction source with a null indication lets the overlay take clicks
            // without drawing a ripple over the whole screen.
            val interactionSource = remember { MutableInteractionSource() }
            // This dimmed box covers the whole screen to keep the user from clicking any
            // other UI element and also closes the popup when it is pressed
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(FinnTheme.warpColors.background.subtle.copy(alpha = 0.5f))
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = { viewModel.changePrefixPopupVisibility(false) },
                    )
            )
            // Selecting a country sends only the prefix to updateUserPhoneNumber, while
            // onPrefixChange reuses the visibility toggle so the dropdown itself can show or hide
            // the popup.
            PrefixedPhoneNumberFieldDropdown(
                modifier = Modifier
                    .align(Alignment.Center)
                    .fillMaxHeight(0.5f)
                    .padding(horizontal = FinnTheme.dimensions.paddingLarge, vertical = FinnTheme.dimensions.paddingMedium)
                    .border(
                        FinnTheme.dimensions.strokeSmall,
                        FinnTheme.warpColors.border.default,
                        RoundedCornerShape(FinnTheme.dimensions.cornerSmall)
                    )
                    .clip(RoundedCornerShape(FinnTheme.dimensions.cornerSmall)),
                prefixList = state.userPhoneNumber.prefix,
                selectedCountries = state.prefixCountryList,
                onPrefixChange = viewModel::changePrefixPopupVisibility,
                onCountrySelected = { viewModel.updateUserPhoneNumber(prefix = it) }
            )
        }
    }
}

/**
 * Holds no view-model reference: it reads everything from state and reports every edit through the
 * lambdas, so the parent decides how each change is applied.
 */
@Composable
private fun JobApplyGeneralInfoScreenContent(
    state: JobApplyState,
    onPrefixPopupVisibilityChange: (Boolean) -> Unit,
    onFirstNameChange: (StringWithValidityInfo) -> Unit,
    onLastNameChange: (StringWithValidityInfo) -> Unit,
    onEmailChange: (StringWithValidityInfo) -> Unit,
    onPhoneNumberChange: (String) -> Unit,
    onPhoneNumberValidityChange: (isValid: Boolean, errorMessage: String) -> Unit,
    onNextClick: () -> Unit,
) {

    // The context is read during composition because the click lambda that shows the Toast cannot
    // read composition locals itself.
    val context = LocalContext.current

    // These four flags start false and are set to true only when Next is pressed with invalid
    // data, so fields show no error while the user is still typing the first time.
    var firstNameErrorState = remember { mutableStateOf(false) }
    var lastNameErrorState = remember { mutableStateOf(false) }
    var mailErrorState = remember { mutableStateOf(false) }
    var phoneNumberErrorState = remember { mutableStateOf(false) }

    val onFirstNameChangeString: String =
        if (state.userFirstName.text.isBlank()) state.userFirstName.text else state.userFirstName.text
    val onLastNameChangeString: String =
        if (state.userLastName.text.isBlank()) state.userLastName.text else state.userLastName.text
    val onMailChangeString: String =
        if (state.userEmail.text.isBlank()) state.userEmail.text else state.userEmail.text
    val onPhoneNumberString: String =
        if (state.userPhoneNumber.fullNumber.isBlank()) state.userPhoneNumber.fullNumber else state.userPhoneNumber.fullNumber
    // Resolved here because stringResource is composable and cannot be called inside the
    // non-composable click handler below.
    val errorFixHighlightedFields =
        stringResource(R.string.job_error_fix_highlighted_fields)

    // Shared by the three text fields; the phone row lays itself out without it.
    val modifier = Modifier
        .padding(vertical = FinnTheme.dimensions.paddingSmall)
        .fillMaxWidth()

    // Receives the current texts, the two name labels and the same update callbacks the fields
    // use, with phone validity reported through onPhoneNumberValidityChange.
    ValidateInitialData(
        firstName = onFirstNameChangeString,
        lastName = onLastNameChangeString,
        email = onMailChangeString,
        phoneNumber = onPhoneNumberString,
        firstNameLabel = stringResource(id = R.string.job_label_first_name),
        lastNameLabel = stringResource(id = R.string.job_label_last_name),
        onFirstNameChange = onFirstNameChange,
        onLastNameChange = onLastNameChange,
        onEmailChange = onEmailChange,
        onPhoneNumberChange = onPhoneNumberValidityChange,
    )

    // Validity is decided by the view model through state.areGeneralInfoFieldsValid, not by the
    // local error flags.
    val onNextButtonClick = {
        if (state.areGeneralInfoFieldsValid) {
            onNextClick()
        } else {
            // All four flags are switched on together, so after one failed Next every field is
            // rendered with its error display enabled, not just the invalid ones.
            firstNameErrorState.value = true
            lastNameErrorState.value = true
            mailErrorState.value = true
            phoneNumberErrorState.value = true
            // The short Toast tells the user to correct the highlighted fields; the form stays on
            // this step because onNextClick is not called.
            Toast.makeText(context, errorFixHighlightedFields, Toast.LENGTH_SHORT).show()
        }
    }

    // The layout owns the bottom button, which invokes the gated handler above instead of calling
    // onNextClick directly.
    JobLayoutWithButtonOnBottom(
        onNextActionClicked = onNextButtonClick,
        content = {
            JobScreenTitle(
                title = stringResource(R.string.job_screen_title_general_info)
            )

            NameTextFieldComposable(
                modifier = modifier,
                userName = state.userFirstName.text,
                showError = firstNameErrorState.value,
                updateName = onFirstNameChange,
                label = stringResource(id = R.string.job_label_first_name),
                hint = stringResource(id = R.string.job_hint_first_name),
            )

            NameTextFieldComposable(
                modifier = modifier,
                userName = state.userLastName.text,
                showError = lastNameErrorState.value,
                updateName = onLastNameChange,
                label = stringResource(id = R.string.job_label_last_name),
                hint = stringResource(id = R.string.job_hint_last_name)
            )

            EmailTextFieldComposable(
                modifier = modifier,
                userEmail = state.userEmail.text,
                showValidation = mailErrorState.value,
                updateEmail = onEmailChange
            )

            PhoneNumberInputRow(
                prefixCountryList = state.prefixCountryList,
                userPhoneNumber = state.userPhoneNumber,
                showError = phoneNumberErrorState.value,
                isPrefixPopupVisible = state.isPrefixPopupVisible,
                updatePhoneNumberValidity = onPhoneNumberValidityChange,
                changePrefixPopupVisibility = onPrefixPopupVisibilityChange,
                updatePhoneNumber = onPhoneNumberChange,
            )
        }
    )
}

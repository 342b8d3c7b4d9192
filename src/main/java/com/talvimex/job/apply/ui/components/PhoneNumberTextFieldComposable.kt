/*
 * Builds a country-prefixed phone field that judges validity on the full number, formed by joining
 * plusSign, prefix and the local number. A blank check and a phone-format check both run, and the
 * field is flagged only when showError is true and either check fails. On each edit, the new
 * digits go up through updatePhoneNumber. Validity is then recomputed with the current plusSign
 * and prefix and reported through updatePhoneNumberValidity. The caller holds the prefix popup
 * state.
 */
package com.talvimex.job.apply.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.job.shared.ui.FinnThemeErrorText
import com.oblera.nmp.job.shared.ui.phone.CountryPrefixModel
import com.oblera.nmp.job.shared.ui.phone.PrefixedPhoneNumberField
import com.talvimex.job.apply.data.model.PhoneNumberStringWithValidityInfo
import com.talvimex.job.apply.utils.JobApplyValidation
import no.fenrivex.android.jobapply.R
import theme.FinnTheme

@Composable
fun PhoneNumberInputRow(
    modifier: Modifier = Modifier,
    prefixCountryList: List<CountryPrefixModel>,
    userPhoneNumber: PhoneNumberStringWithValidityInfo,
    showError: Boolean,
    isPrefixPopupVisible: Boolean,
    changePrefixPopupVisibility: (Boolean) -> Unit,
    updatePhoneNumber: (String) -> Unit,
    updatePhoneNumberValidity: (isValid: Boolean, errorMessage: String) -> Unit,
) {
    // Example: plusSign "+", prefix "47" and number "12345678" give "+4712345678", the string both
    // validators receive.
    val completePhoneNumber = "${userPhoneNumber.plusSign}${
        userPhoneNumber.prefix
    }${userPhoneNumber.number}"
    // The phone number label is inserted into the generic empty-field message, so the blank error
    // names this field.
    val blankErrorMessage = stringResource(
        R.string.job_error_text_cannot_be_empty,
        stringResource(R.string.job_label_phone_number),
    )
    val invalidErrorMessage = stringResource(R.string.job_error_phone_number_invalid)
    val validityDataBlankOrIncomplete = JobApplyValidation.basicTextValidation(
        completePhoneNumber,
        blankErrorMessage,
    )
    val validityDataInvalidPhoneNumber =
        JobApplyValidation.validatePhoneNumber(
            completePhoneNumber,
            invalidErrorMessage,
        )
    // Styling uses the values passed in for this composition, not the edit in progress, so it
    // changes once the caller supplies the new number.
    val isError =
        showError && (!validityDataBlankOrIncomplete.isValid() || !validityDataInvalidPhoneNumber.isValid())
    // The flag comes from the first country whose prefix matches. With no match, it is an empty
    // string.
    PrefixedPhoneNumberField(
        modifier = modifier,
        flag = prefixCountryList.firstOrNull { it.prefix == userPhoneNumber.prefix }?.flagEmoji
            ?: "",
        prefix = userPhoneNumber.prefix,
        number = userPhoneNumber.number,
        isPrefixPopupVisible = isPrefixPopupVisible,
        isError = isError,
        supportingText = {
            if (showError) {
                // Only one message is shown, and the blank check wins over the format check, the
                // same order used when reporting validity on edit.
                if (!validityDataBlankOrIncomplete.isValid()) {
                    FinnThemeErrorText(
                        modifier = Modifier.padding(
                            start = FinnTheme.dimensions.paddingMedium,
                            top = FinnTheme.dimensions.paddingMicro,
                        ),
                        text = validityDataBlankOrIncomplete.errorMessage,
                    )
                } else if (!validityDataInvalidPhoneNumber.isValid()) {
                    FinnThemeErrorText(
                        modifier = Modifier.padding(
                            start = FinnTheme.dimensions.paddingMedium,
                            top = FinnTheme.dimensions.paddingMicro,
                        ),
                        text = validityDataInvalidPhoneNumber.errorMessage,
                    )
                }
            }
        },
        onPrefixPopupVisibility = changePrefixPopupVisibility,
        onUpdatePhoneNumber = { newNumber ->
            updatePhoneNumber(newNumber)
            val newCompletePhoneNumber =
                "${userPhoneNumber.plusSign}${userPhoneNumber.prefix}$newNumber"
            val validityDataBlankOrIncomplete =
                JobApplyValidation.basicTextValidation(newCompletePhoneNumber, blankErrorMessage)
            val validityDataInvalidPhoneNumber =
                JobApplyValidation.validatePhoneNumber(newCompletePhoneNumber, invalidErrorMessage)
            updatePhoneNumberValidity(
                validityDataBlankOrIncomplete.isValid() && validityDataInvalidPhoneNumber.isValid(),
                if (!validityDataBlankOrIncomplete.isValid()) {
                    // The blank message takes priority. When both checks pass, an empty string is
                    // reported as the error message.
                    validityDataBlankOrIncomplete.errorMessage
                } else if (!validityDataInvalidPhoneNumber.isValid()) {
                    validityDataInvalidPhoneNumber.errorMessage
                } else {
                    ""
                },
            )
        },
    )
}

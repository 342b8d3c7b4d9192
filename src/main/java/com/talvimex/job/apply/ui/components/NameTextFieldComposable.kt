/*
 * Shows a labeled name input that caps typed text at 50 characters and reports it, with fresh
 * validity, to the caller through updateName. Validity is computed twice: once for the userName
 * passed in, to drive error styling and the message, and once on each edit, so the caller stores a
 * result that matches the new text. Errors show only when showError is true.
 */
package com.talvimex.job.apply.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.talvimex.job.apply.data.model.StringWithValidityInfo
import com.talvimex.job.apply.utils.JobApplyValidation
import no.fenrivex.android.jobapply.R
import no.fenrivex.ui.components.compose.ErrorText
import no.fenrivex.ui.components.compose.LabeledOutlinedTextField
import theme.FinnTheme

@Composable
fun NameTextFieldComposable(
    modifier: Modifier = Modifier,
    userName: String,
    showError: Boolean,
    label: String,
    hint: String,
    updateName: (StringWithValidityInfo) -> Unit,
) {
    // The label is inserted into the empty-field message, so the error names the field it belongs
    // to.
    val emptyErrorText = stringResource(R.string.job_error_text_cannot_be_empty, label)
    val validityData = JobApplyValidation.basicTextValidation(
        userName,
        emptyErrorText,
    )

    val isError = showError && !validityData.isValid()

    LabeledOutlinedTextField(
        modifier = modifier,
        value = userName,
        placeholder = hint,
        label = label,
        isError = isError,
        textStyle = FinnTheme.typography.body,
        onValueChange = { userNameTemp ->
            // Names are capped at 50 characters
            val newNameTemp =
                if (userNameTemp.length > 50) {
                    // Example: a 60-character paste keeps only its first 50 characters.
                    userNameTemp.take(50)
                } else {
                    userNameTemp
                }
            updateName(
                StringWithValidityInfo(
                    text = newNameTemp,
                    validityData = JobApplyValidation.basicTextValidation(newNameTemp, emptyErrorText),
                ),
            )
        },
        supportingText = {
            if (showError) {
                // The message appears only when showError is true and the current userName fails
                // the basic check.
                if (!validityData.isValid()) {
                    ErrorText(errorString = validityData.errorMessage)
                }
            }
        },
    )
}

/*
 * Renders a labeled email text field that checks its text in two ways: that it is not empty and
 * that it has a valid email format. The checks on the current value drive the error outline and
 * the supporting text, and both stay hidden until showValidation is true. Each edit is checked
 * again and passed up through updateEmail along with its validity result. The caller holds the
 * value and feeds it back in as userEmail.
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

/**
 * A reusable composable for email input with validation.
 *
 * @param modifier Modifier for the text field.
 * @param userEmail The current email value.
 * @param showValidation Whether to show validation errors.
 * @param updateEmail Callback to update the email value.
 */
@Composable
fun EmailTextFieldComposable(
    modifier: Modifier = Modifier,
    userEmail: String,
    showValidation: Boolean,
    updateEmail: (StringWithValidityInfo) -> Unit
) {
    // These checks run on each recomposition against userEmail, so the error display follows the
    // value the caller holds, not the keystroke just typed.
    val jobEmailValidity = JobApplyValidation.basicTextValidation(
        value = userEmail,
        errorString = stringResource(
            R.string.job_error_text_cannot_be_empty,
            stringResource(R.string.job_label_email)
        )
    )

    // Email format validation
    val emailPatternValidity = JobApplyValidation.validateEmail(
        value = userEmail,
        errorString = stringResource(R.string.job_error_email_invalid)
    )

    // The strings are resolved here because stringResource is composable and cannot be called
    // inside onValueChange, which runs outside composition.
    val emptyErrorString = stringResource(
        R.string.job_error_text_cannot_be_empty,
        stringResource(R.string.job_label_email)
    )
    val invalidEmailErrorString = stringResource(R.string.job_error_email_invalid)

    // A failing value shows no error outline until the caller turns on showValidation.
    LabeledOutlinedTextField(
        modifier = modifier,
        value = userEmail,
        placeholder = stringResource(R.string.job_hint_email),
        label = stringResource(R.string.job_label_email),
        isError = showValidation && (!jobEmailValidity.isValid() || !emailPatternValidity.isValid()),
        textStyle = FinnTheme.typography.body,
        onValueChange = { inputText: String ->
            val inputEmptyValidity = JobApplyValidation.basicTextValidation(
                value = inputText,
                errorString = emptyErrorString
            )
            val inputPatternValidity = JobApplyValidation.validateEmail(
                value = inputText,
                errorString = invalidEmailErrorString
            )
            val validity = when {
                // The emptiness check takes priority, so empty input reports the empty-field
                // message rather than the format error.
                !inputEmptyValidity.isValid() -> inputEmptyValidity
                !inputPatternValidity.isValid() -> inputPatternValidity
                else -> inputPatternValidity
            }
            updateEmail(
                StringWithValidityInfo(
                    text = inputText,
                    validityData = validity
                )
            )
        },
        supportingText = {
            if (showValidation) {
                // This uses the same priority as the edit path, and when both checks pass no
                // supporting text is shown.
                when {
                    !jobEmailValidity.isValid() -> {
                        ErrorText(jobEmailValidity.errorMessage)
                    }

                    !emailPatternValidity.isValid() -> {
                        ErrorText(emailPatternValidity.errorMessage)
                    }
                }
            }
        }
    )
}

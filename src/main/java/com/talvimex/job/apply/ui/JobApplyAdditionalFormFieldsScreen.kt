/*
 * Shows the extra form questions of a job application step and checks them before the user moves
 * on. The public composable collects the view model's Orbit state and forwards it to a private
 * content composable. It also passes callbacks that forward each answer change to the view model.
 * The content draws one input per field, chosen by the field's type string. When the bottom button
 * is pressed, it validates the whole list with isValid: a valid list calls onNextClick, otherwise
 * it turns on error display and shows a short toast. Whether errors are shown is local UI state
 * and does not live in the view model.
 */
package com.talvimex.job.apply.ui

import android.widget.Toast
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.talvimex.job.apply.ui.components.JobApplyAdditionalFormFieldItemCheckbox
import com.talvimex.job.apply.ui.components.JobApplyAdditionalFormFieldItemDropdown
import com.talvimex.job.apply.ui.components.JobApplyAdditionalFormFieldItemFreeText
import com.talvimex.job.apply.ui.components.JobApplyAdditionalFormFieldItemRadio
import com.talvimex.job.apply.ui.components.JobLayoutWithButtonOnBottom
import com.talvimex.job.apply.ui.components.JobScreenTitleWithDescription
import com.talvimex.job.apply.utils.isValid
import com.talvimex.job.apply.viewmodel.JobApplyState
import com.talvimex.job.apply.viewmodel.JobApplyViewModel
import no.fenrivex.android.jobapply.R
import org.orbitmvi.orbit.compose.collectAsState
import theme.FinnTheme

@Composable
fun JobApplyAdditionalFormFieldsScreen(viewModel: JobApplyViewModel) {
    // Recomposes this screen each time the Orbit container emits a new JobApplyState.
    val state by viewModel.collectAsState()
    // Each callback is remembered with viewModel as the key, so recompositions pass the same
    // lambda instances until the view model itself changes.
    JobApplyAdditionalFormFieldsScreenContent(
        state = state,
        onRadioClick = remember<(String, String) -> Unit>(viewModel) { { uuid, answer -> viewModel.onRadioClick(uuid, answer) } },
        onAFFAnswerChange = remember<(String, String) -> Unit>(viewModel) { { uuid, answer -> viewModel.onAFFAnswerChange(uuid, answer) } },
        onCheckboxClick = remember<(String, String) -> Unit>(viewModel) { { uuid, answer -> viewModel.onCheckboxClick(uuid, answer) } },
        onNextClick = remember<() -> Unit>(viewModel) { { viewModel.onNextClick() } }
    )
}

@Composable
private fun JobApplyAdditionalFormFieldsScreenContent(
    state: JobApplyState,
    onRadioClick: (String, String) -> Unit,
    onAFFAnswerChange: (String, String) -> Unit,
    onCheckboxClick: (String, String) -> Unit,
    onNextClick: () -> Unit
) {
    val context = LocalContext.current
    // Resolved here during composition, because stringResource is composable and cannot be called
    // inside the click lambda below.
    val errorText = stringResource(id = R.string.job_error_fix_highlighted_fields)
    // Set once the user tries to continue with invalid answers, so the fields show their errors
    var showErrors by remember { mutableStateOf(false) }
    // A field whose type is not RADIO, FREE_TEXT or CHECKBOX matches no branch and is not drawn.
    JobLayoutWithButtonOnBottom(content = {
        JobScreenTitleWithDescription(
            title = stringResource(id = R.string.job_screen_title_aff),
            description = stringResource(id = R.string.job_screen_description_aff)
        )
        Spacer(modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMedium))
        state.additionalFormFieldList.forEach { additionalFormFields ->
            when (additionalFormFields.type) {
                "RADIO" -> {
                    // Short answer lists are shown as radio buttons, longer ones as a dropdown
                    if (additionalFormFields.answers.size < 6) {
                        // For example, a field with five answers is drawn here, while one with six
                        // or more goes to the dropdown below.
                        JobApplyAdditionalFormFieldItemRadio(
                            modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMediumLarge),
                            uuid = additionalFormFields.uuid.orEmpty(),
                            questionText = additionalFormFields.title.orEmpty(),
                            radioOptions = additionalFormFields.answers,
                            showError = showErrors,
                            onRadioClick = onRadioClick
                        )
                    } else {
                        JobApplyAdditionalFormFieldItemDropdown(
                            modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMediumLarge),
                            uuid = additionalFormFields.uuid.orEmpty(),
                            questionText = additionalFormFields.title.orEmpty(),
                            radioOptions = additionalFormFields.answers,
                            showError = showErrors,
                            onRadioClick = onRadioClick
                        )
                    }
                }
                "FREE_TEXT" -> {
                    // The text box shows the first answer's textContent, or an empty string when
                    // the field has no answers yet.
                    JobApplyAdditionalFormFieldItemFreeText(
                        modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMediumLarge),
                        uuid = additionalFormFields.uuid.orEmpty(),
                        questionText = additionalFormFields.title.orEmpty(),
                        answer = additionalFormFields.answers.firstOrNull()?.textContent.orEmpty(),
                        isRequired = showErrors,
                        updateAnswer = onAFFAnswerChange
                    )
                }
                "CHECKBOX" -> {
                    // No error flag is passed here, so checkbox fields show no error state from
                    // this screen.
                    JobApplyAdditionalFormFieldItemCheckbox(
                        modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMediumLarge),
                        uuid = additionalFormFields.uuid.orEmpty(),
                        questionText = additionalFormFields.title.orEmpty(),
                        checkboxOptions = additionalFormFields.answers,
                        onCheckboxClick = onCheckboxClick
                    )
                }
            }
        }
    }, onNextActionClicked = remember(state, onNextClick, context, errorText) {
        {
            // The lambda is remembered with state as a key, so a new lambda captures each new
            // field list instead of validating an old one.
            if (state.additionalFormFieldList.isValid()) {
                onNextClick()
            } else {
                // Nothing in this composable sets showErrors back to false, so errors stay visible
                // once shown, even after the answers become valid.
                showErrors = true
                Toast.makeText(context, errorText, Toast.LENGTH_SHORT).show()
            }
        }
    })
}

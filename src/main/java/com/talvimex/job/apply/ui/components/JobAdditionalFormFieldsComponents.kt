/*
 * Renders four kinds of extra application-form question: single choice as bordered radio chips,
 * multiple choice as bordered checkbox chips, single choice as a dropdown, and free text. Each
 * takes the question's uuid and reports the user's choice through a callback of uuid plus the
 * answer's text, so the caller owns the answers and passes updated isChecked flags or text back
 * in. The radio, checkbox and dropdown versions also keep a remembered local copy of the
 * selection, so the UI changes on tap before the caller recomposes. Error colouring comes from the
 * caller's showError flag and the passed answers for radio and dropdown, and from a blank required
 * answer for free text.
 */
package com.talvimex.job.apply.ui.components

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.theme.WarpTheme
import com.talvimex.job.apply.data.model.responses.AdAFFAnswer
import no.fenrivex.android.jobapply.R
import no.fenrivex.ui.components.compose.ErrorText
import no.fenrivex.ui.components.compose.LabeledOutlinedTextField
import theme.FinnTheme

/**
 * Single-choice question shown as a wrapping row of bordered radio chips, where the whole chip is
 * the click target.
 */
@Composable
internal fun JobApplyAdditionalFormFieldItemRadio(
    modifier: Modifier = Modifier,
    uuid: String,
    questionText: String,
    radioOptions: List<AdAFFAnswer>,
    showError: Boolean,
    onRadioClick: (uuid: String, selectedAnswer: String) -> Unit,
) {
    // The initial selection is the text of the first checked answer, or null if none is checked.
    val selectedOption = radioOptions.find { it.isChecked == true }?.textContent
    // Remembered without a key, so it is seeded only on first composition; later changes to
    // radioOptions do not reset it, and taps update it directly.
    val selectedOptionState = remember { mutableStateOf(selectedOption) }
    // if we have missing answers, we should show error until this question is answered
    val shouldShowError =
        showError && radioOptions.all { it.isChecked == false }
    // The question text and the option texts turn negative-coloured together while shouldShowError
    // holds. That check reads the passed isChecked flags, not the local state, so the error clears
    // only once the caller marks an answer checked.
    Column(modifier = modifier) {
        Text(
            modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingMedium),
            text = questionText,
            style = WarpTheme.typography.body,
            color = if (shouldShowError) {
                FinnTheme.warpColors.text.negative
            } else {
                FinnTheme.warpColors.text.default
            },
        )

        // selectableGroup marks the chips as one group for accessibility; spacing is small between
        // wrapped lines and medium between chips.
        FlowRow(
            verticalArrangement = Arrangement.spacedBy(
                FinnTheme.dimensions.paddingSmall,
                Alignment.Top,
            ),
            horizontalArrangement = Arrangement.spacedBy(
                FinnTheme.dimensions.paddingMedium,
                Alignment.Start,
            ),
            modifier = Modifier.selectableGroup(),
        ) {
            // Options are matched to the selection by textContent, so two options with the same
            // text would both show as selected.
            radioOptions.forEach { radioOption ->
                val isSelected = selectedOptionState.value == radioOption.textContent
                val checkColor = if (selectedOptionState.value == radioOption.textContent) {
                    FinnTheme.warpColors.border.primary
                } else {
                    FinnTheme.warpColors.border.default
                }
                // The Row carries the selectable click handler with the RadioButton role, which is
                // why the RadioButton below gets onClick = null. The border turns primary for the
                // selected chip.
                Row(
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .selectable(
                            selected = isSelected,
                            role = Role.RadioButton,
                            onClick = {
                                selectedOptionState.value = radioOption.textContent
                                onRadioClick(uuid, radioOption.textContent)
                            },
                        )
                        .border(
                            width = 1.dp,
                            color = checkColor,
                            shape = FinnTheme.shapes.roundedCornerSmall,
                        )
                        .padding(FinnTheme.dimensions.paddingMedium),
                ) {
                    // Display only; its selected state mirrors the local selection.
                    RadioButton(
                        selected = isSelected,
                        onClick = null,
                        modifier = Modifier.align(Alignment.CenterVertically),
                        colors = RadioButtonDefaults.colors(
                            selectedColor = FinnTheme.warpColors.background.primary,
                            unselectedColor = FinnTheme.warpColors.background.disabled,
                        ),
                    )
                    // Option labels share the question's error colour, so every option turns red
                    // while the question is unanswered.
                    Text(
                        text = radioOption.textContent,
                        style = WarpTheme.typography.body,
                        modifier = Modifier
                            .padding(start = FinnTheme.dimensions.paddingXSmall)
                            .align(Alignment.CenterVertically),
                        color = if (shouldShowError) {
                            FinnTheme.warpColors.text.negative
                        } else {
                            FinnTheme.warpColors.text.default
                        },
                    )
                }
            }
        }
    }
}

/**
 * Multiple-choice question shown as bordered checkbox chips. It has no error state, and the
 * callback sends the tapped option's text rather than its new value, so the caller must toggle
 * that answer itself.
 */
@Composable
internal fun JobApplyAdditionalFormFieldItemCheckbox(
    modifier: Modifier = Modifier,
    uuid: String,
    questionText: String,
    checkboxOptions: List<AdAFFAnswer>,
    onCheckboxClick: (uuid: String, selectedAnswer: String) -> Unit,
) {
    // The question text always uses the default colour, since this variant takes no showError.
    Column(modifier = modifier) {
        Text(
            modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingMedium),
            text = questionText,
            style = WarpTheme.typography.body,
            color = FinnTheme.warpColors.text.default,
        )
        // Same wrapping layout and grouping as the radio chips.
        FlowRow(
            verticalArrangement = Arrangement.spacedBy(
                FinnTheme.dimensions.paddingSmall,
                Alignment.Top,
            ),
            horizontalArrangement = Arrangement.spacedBy(
                FinnTheme.dimensions.paddingMedium,
                Alignment.Start,
            ),
            modifier = Modifier.selectableGroup(),
        ) {
            // Each option's local checked state is remembered by its position in this loop and
            // seeded once from isChecked. A tap flips it at once, while the border colour and the
            // toggleable value follow the caller's isChecked. For example, tapping an unchecked
            // option checks the box immediately, and its border turns primary only after the
            // caller reports it checked.
            checkboxOptions.forEach { checkboxOption ->
                val value = remember { mutableStateOf(checkboxOption.isChecked) }
                val checkColor = if (checkboxOption.isChecked) {
                    FinnTheme.warpColors.border.primary
                } else {
                    FinnTheme.warpColors.border.default
                }
                // The Row owns the toggle with the Checkbox role, so the inner Checkbox takes
                // onCheckedChange = null.
                Row(
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .toggleable(
                            value = checkboxOption.isChecked == true,
                            role = Role.Checkbox,
                            onValueChange = {
                                value.value = !value.value
                                onCheckboxClick(uuid, checkboxOption.textContent)
                            },
                        )
                        .border(
                            width = 1.dp,
                            color = checkColor,
                            shape = FinnTheme.shapes.roundedCornerSmall,
                        )
                        .padding(FinnTheme.dimensions.paddingMedium),
                ) {
                    // Shows the local state rather than checkboxOption.isChecked.
                    Checkbox(
                        checked = value.value,
                        onCheckedChange = null,
                        modifier = Modifier.align(Alignment.CenterVertically),
                        colors = CheckboxDefaults.colors(
                            checkedColor = FinnTheme.warpColors.background.primary,
                            uncheckedColor = FinnTheme.warpColors.background.disabled,
                        ),
                    )
                    // Labels always use the default text colour.
                    Text(
                        text = checkboxOption.textContent,
                        style = WarpTheme.typography.body,
                        modifier = Modifier
                            .padding(start = FinnTheme.dimensions.paddingXSmall)
                            .align(Alignment.CenterVertically),
                        color = FinnTheme.warpColors.text.default,
                    )
                }
            }
        }
    }
}

/**
 * Single-choice question rendered through JobDropdown instead of chips. It uses the same seeding,
 * remembered selection and error rule as the radio variant.
 */
@Composable
internal fun JobApplyAdditionalFormFieldItemDropdown(
    modifier: Modifier = Modifier,
    uuid: String,
    questionText: String,
    radioOptions: List<AdAFFAnswer>,
    showError: Boolean,
    onRadioClick: (uuid: String, selectedAnswer: String) -> Unit,
) {
    // Text of the first checked answer, or null when none is checked.
    val selectedOption = radioOptions.find { it.isChecked == true }?.textContent
    val selectedOptionState = remember { mutableStateOf(selectedOption) }
    // if we have missing answers, we should show error until this question is answered
    val shouldShowError =
        showError && radioOptions.all { it.isChecked == false }

    // The question and the dropdown text both switch to the negative colour while shouldShowError
    // holds.
    Column(modifier = modifier) {
        Text(
            modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingSmall),
            text = questionText,
            style = WarpTheme.typography.body,
            color = if (shouldShowError) {
                FinnTheme.warpColors.text.negative
            } else {
                FinnTheme.warpColors.text.default
            },
        )
        // With no selection, the dropdown shows the hint string resource. Once the user picks an
        // item, it shows that item's text.
        val dropdownTitle = selectedOptionState.value ?: stringResource(
            id = R.string.job_hint_aff_dropdown,
        )
        // The dropdown receives only the answer texts, so the callback reports a selection by
        // text, just as the chips do.
        val items = radioOptions.map { it.textContent }
        // A pick updates the local title first and then tells the caller with the question's uuid.
        JobDropdown(
            default = dropdownTitle,
            list = items,
            onClickSelect = {
                selectedOptionState.value = it
                onRadioClick(uuid, it)
            },
            textColor = if (shouldShowError) {
                FinnTheme.warpColors.text.negative
            } else {
                FinnTheme.warpColors.text.default
            },
        )
    }
}


/**
 * Free-text question with no local state: the shown text is always the caller's answer, and each
 * edit is forwarded through updateAnswer for the caller to store and pass back.
 */
@Composable
fun JobApplyAdditionalFormFieldItemFreeText(
    modifier: Modifier = Modifier,
    uuid: String,
    questionText: String,
    answer: String,
    isRequired: Boolean,
    updateAnswer: (uuid: String, selectedAnswer: String) -> Unit,
) {
    // The error is shown only for required questions whose answer is empty or whitespace, so an
    // answer of three spaces still counts as missing.
    val showError = answer.isBlank() && isRequired
    // Fills the available width so the text field can span it.
    Column(modifier = modifier.fillMaxWidth()) {
        Text(
            modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingSmall),
            text = questionText,
            style = WarpTheme.typography.body,
            color = if (showError) {
                FinnTheme.warpColors.text.negative
            } else {
                FinnTheme.warpColors.text.default
            },
        )
        // isError and the supporting error text share showError, so the field outline, the red
        // question text and the required-field message appear and clear together.
        LabeledOutlinedTextField(
            modifier = Modifier.fillMaxWidth(),
            value = answer,
            label = stringResource(R.string.job_hint_aff_your_answer),
            isError = showError,
            textStyle = WarpTheme.typography.captionStrong,
            onValueChange = { updateAnswer(uuid, it) },
            supportingText = {
                if (showError) {
                    // Shown only while the error holds; otherwise supportingText adds no content.
                    ErrorText(
                        stringResource(R.string.job_error_this_field_is_required),
                    )
                }
            },
        )
    }
}

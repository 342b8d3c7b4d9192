/*
 * Shows a CV date-range editor: a "from" and an optional "to" month/year field, a current-job
 * switch and a calendar dialog that fills whichever field was tapped. CustomMonthYearPickerRow
 * owns all state and hands plain values down to MonthYearFieldsRow, CurrentJobSwitch and
 * MonthYearPickerDialog. Tapping a field records its ISO date and which field it is, then opens
 * the dialog. Confirming writes the picked date back and reports it to the parent only if
 * validateFromAndToDates allows it. Errors travel as string resource ids, with 0 meaning no error.
 */
package no.fenrivex.android.candidateprofile.jobprofile.cv.bottomsheet

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import no.fenrivex.formatting.date.NmpDateFormatter
import no.fenrivex.ui.components.compose.LabeledOutlinedTextField
import no.fenrivex.ui.components.compose.ErrorText
import org.koin.core.context.GlobalContext
import theme.FinnTheme
import java.util.Calendar
import kotlin.Pair
import kotlin.text.isBlank

@Composable
fun CustomMonthYearPickerRow(
    fromDate: String,
    toDate: String,
    currentJobChecked: Boolean,
    onCurrentJobChanged: (Boolean) -> Unit = {},
    onFromDateSelected: (date: String) -> Unit,
    onToDateSelected: (date: String) -> Unit,
    currentJobText: String = stringResource(id = no.fenrivex.android.candidateprofile.R.string.current_job_text)
) {
    // Resolved once from the global Koin container and kept across recompositions; the other
    // composables here do their own lookup the same way.
    val dateFormatter: NmpDateFormatter = remember { GlobalContext.get().get() }

    // Local copies are seeded from the parameters only on first composition, because remember has
    // no key, so later changes to fromDate or toDate from the caller are not picked up.
    val selectedFromDate = remember { mutableStateOf(fromDate) }
    val selectedToDate = remember { mutableStateOf(toDate) }
    val toSwitchState = remember { mutableStateOf(currentJobChecked) }
    val openDialog = remember { mutableStateOf(false) }
    // ISO string of the field being edited, used to preselect a day in the dialog; an empty string
    // makes the dialog fall back to the first of the current month.
    val selectedDate = remember { mutableStateOf("") }
    // Tells the dialog callback which field receives the result: true for from, false for to.
    val pickingFromDate = remember { mutableStateOf(true) }
    // Holds a string resource id rather than text; 0 means the field shows no error.
    val fromDateErrorText = remember { mutableIntStateOf(0) }
    val toDateErrorText = remember { mutableIntStateOf(0) }
    // With the switch on, the to field is hidden, so the from field drops its end padding and
    // fills the row.
    val endPadding = if (toSwitchState.value) 0.dp else FinnTheme.dimensions.paddingMedium
    // Revalidates only when either date changes; the switch state is read but is not a key, so
    // toggling the switch alone does not rerun this block.
    LaunchedEffect(selectedFromDate.value, selectedToDate.value) {
        val validatedResult = validateFromAndToDates(
            fromDateState = selectedFromDate.value,
            toDateState = selectedToDate.value,
            currentSwitchEnabled = toSwitchState.value,
            dateFormatter = dateFormatter
        )
        fromDateErrorText.intValue = validatedResult.first
        toDateErrorText.intValue = validatedResult.second
    }

    MonthYearFieldsRow(
        fromDate = selectedFromDate.value,
        toDate = selectedToDate.value,
        fromErrorText = fromDateErrorText.intValue,
        toErrorText = toDateErrorText.intValue,
        showToField = !toSwitchState.value,
        endPadding = endPadding,
        onOpenPicker = { dateStr, isFromDate ->
            selectedDate.value = dateStr
            pickingFromDate.value = isFromDate
            openDialog.value = true
        },
    )

    // The parent is told about the new value before local state changes, and the local value then
    // decides whether the to field is shown.
    CurrentJobSwitch(
        checked = toSwitchState.value,
        onCheckedChange = {
            onCurrentJobChanged(it)
            toSwitchState.value = it
        },
        switchText = currentJobText
    )

    if (openDialog.value) {
        MonthYearPickerDialog(selectedDate = selectedDate.value,
            onDateSelected = { date ->
                openDialog.value = false
                if (pickingFromDate.value) {
                    selectedFromDate.value = date
                    // The from date is reported whenever there is no ordering error, even if the
                    // to field still carries its "required" error.
                    if (validateFromAndToDates(date, selectedToDate.value, toSwitchState.value, dateFormatter).first == 0)
                        onFromDateSelected(date)
                } else {
                    selectedToDate.value = date
                    // Only notify parent when the new dates have no validation error
                    if (validateFromAndToDates(selectedFromDate.value, date, toSwitchState.value, dateFormatter) == Pair(0, 0))
                        onToDateSelected(date)
                }
            },
            onDismiss = {
                openDialog.value = false
            })
    }
}

@Composable
private fun MonthYearFieldsRow(
    fromDate: String,
    toDate: String,
    fromErrorText: Int,
    toErrorText: Int,
    showToField: Boolean,
    endPadding: Dp,
    onOpenPicker: (dateStr: String, isFromDate: Boolean) -> Unit,
) {
    // The fields show a shortened month/year text, but onOpenPicker gets the raw ISO string so the
    // dialog can parse it; an unparseable date shows as an empty field.
    val dateFormatter: NmpDateFormatter = remember { GlobalContext.get().get() }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = FinnTheme.dimensions.paddingMedium),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        MonthYearPickerField(
            modifier = Modifier
                .weight(1f)
                .padding(end = endPadding),
            label = stringResource(no.fenrivex.dna.R.string.from),
            selectedDate = dateFormatter.toMonthAndYearShortenedFromIsoDate(fromDate) ?: "",
            onDateSelected = { onOpenPicker(fromDate, true) },
            errorText = fromErrorText
        )
        // Hidden while the current-job switch is on, so no end date can be picked then.
        if (showToField) {
            MonthYearPickerField(
                modifier = Modifier
                    .weight(1f),
                label = stringResource(no.fenrivex.dna.R.string.to),
                selectedDate = dateFormatter.toMonthAndYearShortenedFromIsoDate(toDate) ?: "",
                onDateSelected = { onOpenPicker(toDate, false) },
                errorText = toErrorText
            )
        }
    }
}

@Composable
fun MonthYearPickerDialog(
    selectedDate: String,
    onDateSelected: (date: String) -> Unit,
    onDismiss: () -> Unit
) {
    val dateFormatter: NmpDateFormatter = remember { GlobalContext.get().get() }
    // Fallback selection: the current moment with the day moved to the 1st, keeping the current
    // time of day, used when selectedDate does not parse.
    val defaultSelectedDate = Calendar.getInstance().apply {
        set(Calendar.DAY_OF_MONTH, 1)
    }.timeInMillis

    // A blank or malformed string gives null here, which selects the fallback above.
    val parsedSelectedDate = dateFormatter.parseIsoDateAsUtc(selectedDate)

    val state = rememberDatePickerState(
        initialSelectedDateMillis = parsedSelectedDate?.time ?: defaultSelectedDate,
    )

    val primaryColor = FinnTheme.warpColors.components.button.primaryBackground
    val textColor = FinnTheme.warpColors.text.default
    val colors = DatePickerDefaults.colors(
        containerColor = FinnTheme.warpColors.background.default,
        titleContentColor = textColor,
        headlineContentColor = textColor,
        weekdayContentColor = textColor,
        subheadContentColor = FinnTheme.warpColors.text.subtle
    )

    // Confirming closes the dialog and then sends the chosen day as a full date string built from
    // the picker's UTC millis, or an empty string if nothing is selected, which clears the field
    // in the caller.
    DatePickerDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = {
                    onDismiss()
                    onDateSelected(
                        state.selectedDateMillis?.let { dateFormatter.toFullDateStringFromUtcMillis(it) } ?: ""
                    )
                }
            ) {
                Text(
                    text = stringResource(no.fenrivex.dna.R.string.ok_uppercase),
                    color = primaryColor
                )
            }
        },
        dismissButton = {
            TextButton(
                onClick = onDismiss
            ) {
                Text(
                    text = stringResource(no.fenrivex.dna.R.string.cancel),
                    color = primaryColor
                )
            }
        },
        colors = colors
    ) {
        // showModeToggle is off, so only the calendar grid is offered and typed input is not.
        // These colors are separate from the dialog's own colors and style the days, year list and
        // today marker; the transparent border hides the ring around today.
        DatePicker(
            state = state,
            showModeToggle = false,
            colors = DatePickerDefaults.colors(
                containerColor = FinnTheme.warpColors.background.default,
                subheadContentColor = FinnTheme.warpColors.text.subtle,
                selectedYearContentColor = Color.White,
                selectedYearContainerColor = FinnTheme.warpColors.text.link,
                dayContentColor = textColor,
                disabledDayContentColor = FinnTheme.warpColors.text.disabled,
                selectedDayContainerColor = FinnTheme.warpColors.text.link,
                todayContentColor = textColor,
                todayDateBorderColor = Color.Transparent
            )
        )
    }
}

@Composable
private fun CurrentJobSwitch(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    switchText: String
) {
    // Text and switch share the row width 5:1, both centred vertically.
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = switchText,
            modifier = Modifier.weight(5f).align(Alignment.CenterVertically),
            color = FinnTheme.warpColors.text.default,
            style = FinnTheme.typography.body
        )
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            modifier = Modifier.weight(1f).align(Alignment.CenterVertically),
            colors = SwitchDefaults.colors(
                checkedThumbColor = FinnTheme.warpColors.background.primary,
                uncheckedThumbColor = FinnTheme.warpColors.background.disabled
            )
        )
    }
}

/**
 * Read-only date field that opens a picker on tap. The text field is disabled so it cannot be
 * typed into or focused; the clickable modifier with no indication takes taps instead, without a
 * ripple. Any non-zero errorText marks the field as an error and shows that resource below it, and
 * the default is an error id, so a caller omitting errorText gets an error shown.
 */
@Composable
fun MonthYearPickerField(
    modifier: Modifier = Modifier,
    label: String,
    selectedDate: String,
    onDateSelected: () -> Unit,
    errorText: Int = no.fenrivex.android.candidateprofile.R.string.contact_info_input_error_text
) {
    val interactionSource = remember { MutableInteractionSource() }
    LabeledOutlinedTextField(
        modifier = modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = onDateSelected
        ),
        value = selectedDate,
        label = label,
        isError = errorText != 0,
        enabled = false,
        textStyle = FinnTheme.typography.body,
        onValueChange = {},
        supportingText = {
            if (errorText != 0) {
                ErrorText(
                    errorString = stringResource(errorText)
                )
            }
        }
    )
}

/**
 * Returns (from error, to error) as string resource ids, where 0 means no error. The first element
 * is non-zero only when both dates parse and from is not strictly before to; the second only when
 * from is set, to is blank and the current-job switch is off. For example, 2021-03-01 to
 * 2021-03-01 gives the end-date error, while 2021-03-01 to
 * 2021-03-02 gives (0, 0).
 */
private fun validateFromAndToDates(
    fromDateState: String,
    toDateState: String,
    currentSwitchEnabled: Boolean,
    dateFormatter: NmpDateFormatter
): Pair<Int, Int> {
    // Both strings are parsed up front; a null result only matters for the ordering check below,
    // while the blank checks use the raw strings.
    val from = dateFormatter.parseIsoDateAsUtc(fromDateState)
    val to = dateFormatter.parseIsoDateAsUtc(toDateState)

    var fromDateErrorText: Int
    var toDateErrorText = 0

    // If from date is set and to date is not set, show error for to date
    if (fromDateState.isNotBlank() && toDateState.isBlank()) {
        toDateErrorText = no.fenrivex.android.candidateprofile.R.string.contact_info_input_error_text
    }
    // If current switch is disabled and from date is set but to date is not set, show error for to date
    if (!currentSwitchEnabled && fromDateState.isNotBlank() && toDateState.isBlank()) {
        toDateErrorText = no.fenrivex.android.candidateprofile.R.string.contact_info_input_error_text
    }
    // If both dates are set and from date is not before to date, show end date error; otherwise clear the from error
    if (fromDateState.isNotBlank() && toDateState.isNotBlank() && from != null && to != null
        &&
        (from.before(
                to
            ).not())
    ) {
        fromDateErrorText = no.fenrivex.android.candidateprofile.R.string.end_date_error_text
    } else {
        fromDateErrorText = 0
    }

    // With the current-job switch on, there is no end date to require, so any to error set earlier
    // is cleared. For example, from 2021-03-01, to blank, switch on gives (0, 0).
    if (currentSwitchEnabled) {
        toDateErrorText = 0
    }

    return Pair(fromDateErrorText, toDateErrorText)
}


@Preview
@Composable
fun CustomMonthYearPickerRowPreview() {
    // Sample dates one day apart in order, so both fields render without errors.
    FinnTheme() {
        CustomMonthYearPickerRow(
            fromDate = "2021-03-01",
            toDate = "2021-03-02",
            currentJobChecked = false,
            onCurrentJobChanged = {},
            onFromDateSelected = {},
            onToDateSelected = {},
            currentJobText = "I am currently working here"
        )
    }
}

/*
 * Provides selection controls in theme colours: checkboxes, radios, a radio group, a switch and a
 * labelled slider. Both checkbox and radio components make their whole row the tap target: the row
 * holds the toggleable or selectable modifier, and the inner Material control gets a null callback
 * so it only draws state. The second overloads of WarpCheckbox and WarpRadio take composed labels.
 * The checkbox one delegates to the first checkbox and puts the label outside its tap area.
 */
package com.oblera.nmp.warp.components

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.oblera.nmp.warp.theme.WarpTheme

/** A checkbox with an optional [label], [helpText] and composed [content] under it; a tap on any of them toggles it. */
@Composable
fun WarpCheckbox(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    label: String? = null,
    enabled: Boolean = true,
    helpText: String? = null,
    content: (@Composable () -> Unit)? = null,
) {
    val colors = WarpTheme.colors
    // One toggleable row merges label, help text and box into a single checkbox node. A tap
    // anywhere calls onCheckedChange with the negated value. With enabled false, no taps are
    // handled.
    Row(
        modifier = modifier.toggleable(
            value = checked,
            enabled = enabled,
            role = Role.Checkbox,
            onValueChange = onCheckedChange,
        ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // onCheckedChange = null makes the Material checkbox draw only, so it neither takes the
        // tap nor adds a second clickable node.
        Checkbox(
            checked = checked,
            onCheckedChange = null,
            enabled = enabled,
            colors = CheckboxDefaults.colors(
                checkedColor = colors.background.primary,
                uncheckedColor = colors.border.default,
                checkmarkColor = colors.icon.inverted,
            ),
        )
        Column {
            // Only the label greys out when disabled. The help text stays subtle in both states.
            if (label != null) WarpText(text = label, color = if (enabled) colors.text.default else colors.text.disabled)
            if (helpText != null) WarpText(text = helpText, style = WarpTextStyle.Caption, color = colors.text.subtle)
            content?.invoke()
        }
    }
}

/** A radio button with its [text]; a tap on either calls [onClick]. */
@Composable
fun WarpRadio(
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // Selectable on the row, with a null callback on the RadioButton, gives one tap target and one
    // radio node for button and text.
    Row(
        modifier = modifier.selectable(selected = selected, enabled = enabled, role = Role.RadioButton, onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RadioButton(
            selected = selected,
            onClick = null,
            enabled = enabled,
            colors = RadioButtonDefaults.colors(
                selectedColor = WarpTheme.colors.border.selected,
                unselectedColor = WarpTheme.colors.border.default,
            ),
        )
        WarpText(text = text)
    }
}

/** A column (or, horizontally, a row) of radio buttons, one per option; the chosen one is handed to [onOptionSelect]. */
@Composable
fun WarpRadioGroup(
    options: List<String>,
    selectedOption: String?,
    onOptionSelect: (String) -> Unit,
    modifier: Modifier = Modifier,
    orientation: Orientation = Orientation.Vertical,
) {
    // Selection is by string equality. Duplicate options both show as selected, and both report
    // the same string. A null [selectedOption] selects none. The lambda is built once and run in
    // whichever container the orientation picks.
    val radios: @Composable () -> Unit = {
        options.forEach { option ->
            WarpRadio(text = option, selected = option == selectedOption, onClick = { onOptionSelect(option) })
        }
    }
    // Only Horizontal gives a row. Any other orientation falls back to the column.
    if (orientation == Orientation.Horizontal) Row(modifier = modifier) { radios() } else Column(modifier = modifier) { radios() }
}

@Composable
fun WarpSwitch(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    contentDescription: String? = null,
) {
    val colors = WarpTheme.colors
    // The content description is attached through semantics only when given. The unchecked border
    // matches the unchecked track, so the outline does not stand out.
    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = contentDescription?.let { modifier.semantics { this.contentDescription = it } } ?: modifier,
        enabled = enabled,
        colors = SwitchDefaults.colors(
            checkedTrackColor = colors.background.primary,
            checkedThumbColor = colors.background.default,
            uncheckedTrackColor = colors.components.switch.trackBackground,
            uncheckedThumbColor = colors.background.default,
            uncheckedBorderColor = colors.components.switch.trackBackground,
        ),
    )
}

/**
 * A slider over [valueRange] with [steps] stops between its ends, and texts under its left and
 * right end.
 */
@Composable
fun WarpSlider(
    value: Float,
    onValueChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
    valueRange: ClosedFloatingPointRange<Float> = 0f..1f,
    steps: Int = 0,
    leftText: String? = null,
    rightText: String? = null,
) {
    val colors = WarpTheme.colors
    Column(modifier = modifier) {
        // [steps] counts the stops strictly between the ends. With 0f..1f and steps = 3, the thumb
        // snaps to 0, 0.25, 0.5, 0.75 and 1. With 0 it moves continuously.
        Slider(
            value = value,
            onValueChange = onValueChange,
            valueRange = valueRange,
            steps = steps,
            colors = SliderDefaults.colors(
                thumbColor = colors.background.primary,
                activeTrackColor = colors.background.primary,
                inactiveTrackColor = colors.background.subtle,
            ),
        )
        // The label row appears when either text is set. A missing one becomes an empty string.
        // The left text takes all spare width through weight(1f), which pushes the right text to
        // the far end.
        if (leftText != null || rightText != null) {
            Row {
                WarpText(text = leftText.orEmpty(), modifier = Modifier.weight(1f), style = WarpTextStyle.Detail)
                WarpText(text = rightText.orEmpty(), style = WarpTextStyle.Detail)
            }
        }
    }
}

/** A checkbox with a composed [label] (the transaction flow's form); [contentDescription] names it when the label has no text. */
@Composable
fun WarpCheckbox(
    selected: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    label: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
) {
    // This overload passes no label text to the first WarpCheckbox, so [modifier] and its
    // toggleable sit on the checkbox alone. The composed [label] lies outside that tap area and
    // does not toggle. An empty or null [contentDescription] adds no semantics.
    Row(verticalAlignment = Alignment.CenterVertically) {
        WarpCheckbox(
            checked = selected,
            onCheckedChange = onCheckedChange,
            modifier = if (contentDescription.isNullOrEmpty()) modifier else modifier.semantics { this.contentDescription = contentDescription },
        )
        label()
    }
}

/** A radio button with composed [content] beside it (the transaction flow's form). */
@Composable
fun WarpRadio(
    text: String,
    selectionState: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // Unlike the first WarpRadio, this has no enabled flag, so the row is always selectable.
    Row(
        modifier = modifier.selectable(selected = selectionState, role = Role.RadioButton, onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RadioButton(
            selected = selectionState,
            onClick = null,
            colors = RadioButtonDefaults.colors(
                selectedColor = WarpTheme.colors.border.selected,
                unselectedColor = WarpTheme.colors.border.default,
            ),
        )
        // An empty [text] draws nothing, so [content] can act as the whole label.
        if (text.isNotEmpty()) WarpText(text = text)
        content()
    }
}

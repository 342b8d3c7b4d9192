/*
 * Renders selectable items as a vertical radio group and converts between the item values the
 * caller stores and the labels the group shows. The incoming value is turned into a label for
 * display, and a tapped label is turned back into an item value for the callback. The previews
 * cover a mid-list selection, eight items and no selection, across font scales and light and dark
 * modes.
 */
package com.oblera.nmp.mobility.adinput.adeditor.widget.radiogroupselect

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.foundation.adinput.admodel.model.select.SelectableItem
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpRadioGroup
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
fun RadioGroupSelectScreen(
    modifier: Modifier = Modifier,
    items: List<SelectableItem>,
    selectedValue: String?,
    onSelectionChange: (String?) -> Unit,
) {
    // One option per item in the same order; a null label shows as an empty option.
    val options = items.map { it.label ?: "" }
    // A null or unknown selectedValue gives a null label, so no option is selected.
    val selectedLabel = items.find { it.value == selectedValue }?.label
    // Label matching picks the first item with that label, so with duplicate labels a later item's
    // value can't be chosen. An option shown as "" for a null label matches no item, since null !=
    // "", and the callback gets null.
    WarpRadioGroup(
        modifier = modifier,
        orientation = Orientation.Vertical,
        options = options,
        selectedOption = selectedLabel,
        // The radio group works on labels; map the chosen label back to its item value.
        onOptionSelect = {
            onSelectionChange(
                items.find { option ->
                    option.label == it
                }?.value,
            )
        },
    )
}

/**
 * Font scales 1 to 4: the first two in light mode, the last two in dark mode.
 */
@Preview(fontScale = 1f, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(fontScale = 2f, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(fontScale = 3f, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(fontScale = 4f, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun RadioGroupSelectScreenPreview() {
    val items =
        listOf(
            SelectableItem("value1", "Option 1"),
            SelectableItem("value2", "Option 2"),
            SelectableItem("value3", "Option 3"),
        )
    NMPTheme {
        // "value2" matches the second item, so "Option 2" shows as selected.
        RadioGroupSelectScreen(
            modifier = Modifier.background(WarpTheme.colors.background.default),
            items = items,
            selectedValue = "value2",
            onSelectionChange = {},
        )
    }
}

@Preview(name = "With Many Options")
@Composable
fun RadioGroupSelectScreenManyOptionsPreview() {
    // Index 0 to 7 gives value1 to value8 with labels Option 1 to Option 8.
    val items =
        List(8) { index ->
            SelectableItem("value${index + 1}", "Option ${index + 1}")
        }
    NMPTheme {
        // "value4" maps to "Option 4", the fourth of eight options.
        RadioGroupSelectScreen(
            modifier = Modifier.background(WarpTheme.colors.background.default),
            items = items,
            selectedValue = "value4",
            onSelectionChange = {},
        )
    }
}

@Preview(name = "No Selection")
@Composable
fun RadioGroupSelectScreenNoSelectionPreview() {
    val items =
        listOf(
            SelectableItem("yes", "Yes"),
            SelectableItem("no", "No"),
            SelectableItem("maybe", "Maybe"),
        )
    NMPTheme {
        // A null selection matches no item, so every option shows as unselected.
        RadioGroupSelectScreen(
            modifier = Modifier.background(WarpTheme.colors.background.default),
            items = items,
            selectedValue = null,
            onSelectionChange = {},
        )
    }
}

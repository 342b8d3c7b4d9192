/*
 * Draws an exposed dropdown for picking an enum: a read-only text field shows the current
 * selection, and a popup lists the entries. Both parts share one expanded state. The trailing icon
 * receives it, dismissing the popup clears it, and choosing an item reports the value through
 * onEvent and then closes the menu.
 */
package no.fenrivex.mypage.contentcardpreview.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExposedDropdownMenu
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.ui.components.compose.LabeledOutlinedTextField

internal class EnumDropdownMenuValueBoxContent(
    private val selectedValue: String,
    private val label: String,
    private val expandedState: MutableState<Boolean>,
    private val entries: Map<String, Enum<*>>,
    private val onEvent: (Enum<*>) -> Unit
) {
    @Composable
    fun ExposedDropdownMenuBoxScope.Content() {
        // menuAnchor marks this field as the element the popup is positioned against, so the field
        // must stay inside the ExposedDropdownMenuBox scope.
        LabeledOutlinedTextField(
            value = selectedValue,
            label = label,
            trailingIcon = EnumDropdownMenuTrailingIcon(expandedState),
            enableHintSpaceForLabel = false,
            readOnly = true,
            // The field is read-only; values are picked from the menu
            onValueChange = {},
            modifier = Modifier
                .menuAnchor()
                .fillMaxWidth()
        )
        // exposedDropdownSize(true) makes the popup match the anchor field's width instead of
        // sizing it to its items.
        ExposedDropdownMenu(
            expanded = expandedState.value,
            onDismissRequest = EnumDropdownMenuDismiss(expandedState),
            modifier = Modifier
                .exposedDropdownSize(true)
                .background(WarpTheme.colors.background.default),
        ) {
            with(EnumDropdownMenuContent(entries, onEvent, expandedState)) {
                Content()
            }
        }
    }
}

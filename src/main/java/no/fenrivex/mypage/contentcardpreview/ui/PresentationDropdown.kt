/*
 * Content of an exposed dropdown box for choosing a presentation: a read-only labeled text field
 * that shows the current selection, with the menu beneath it. One MutableState<Boolean> is shared
 * by the field's trailing icon, the dismiss handler and every item click, so opening, dismissing
 * and picking all act on the same flag. Choosing an item sends its event through onEvent, but
 * selectedValue is not changed here, so the caller must supply the new text on the next
 * composition.
 */
package no.fenrivex.mypage.contentcardpreview.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.mypage.contentcardpreview.ContentCardEvent
import no.fenrivex.ui.components.compose.LabeledOutlinedTextField

internal class PresentationDropdown(
    private val selectedValue: String,
    private val label: String,
    private val expanded: MutableState<Boolean>,
    private val entries: Map<String, Enum<*>>,
    private val onEvent: (ContentCardEvent) -> Unit,
) : @Composable ExposedDropdownMenuBoxScope.() -> Unit {
    @Composable
    override fun ExposedDropdownMenuBoxScope.invoke() {
        LabeledOutlinedTextField(
            modifier = Modifier
                .menuAnchor()
                .fillMaxWidth(),
            value = selectedValue,
            // Read-only field: typed input is ignored
            onValueChange = remember { { _: String -> } },
            label = label,
            isError = false,
            readOnly = true,
            trailingIcon = PresentationFieldTrailingIcon(expanded = expanded),
        )

        // The menu shows only while expanded.value is true, and its width matches the anchor
        // field.
        ExposedDropdownMenu(
            modifier = Modifier
                .exposedDropdownSize(matchTextFieldWidth = true)
                .background(WarpTheme.colors.background.default),
            expanded = expanded.value,
            onDismissRequest = remember { PresentationDismissRequest(expanded) },
            content = PresentationItems(
                entries = entries,
                expanded = expanded,
                onEvent = onEvent,
            ),
        )
    }
}

package no.fenrivex.mypage.contentcardpreview.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.mypage.contentcardpreview.ContentCardEvent
import no.fenrivex.ui.components.compose.LabeledOutlinedTextField

/**
 * A composable function type, so an instance can be passed straight in as the content of an
 * ExposedDropdownMenuBox.
 */
class EnumDropdownMenuBoxContent(
    private val selectedValue: String,
    private val label: String,
    private val expanded: MutableState<Boolean>,
    private val entries: Map<String, Enum<*>>,
    private val onEvent: (ContentCardEvent) -> Unit,
) : @Composable ExposedDropdownMenuBoxScope.() -> Unit {

    @Composable
    override fun ExposedDropdownMenuBoxScope.invoke() {
        // menuAnchor positions the menu against this field.
        LabeledOutlinedTextField(
            modifier = Modifier
                .menuAnchor()
                .fillMaxWidth(),
            value = selectedValue,
            // Read-only field; the value is changed through the menu
            onValueChange = {},
            label = label,
            readOnly = true,
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded.value) },
        )

        // remember keeps one dismiss lambda across recompositions; exposedDropdownSize(true) makes
        // the menu as wide as the field.
        ExposedDropdownMenu(
            expanded = expanded.value,
            onDismissRequest = remember { { expanded.value = false } },
            modifier = Modifier
                .exposedDropdownSize(true)
                .background(WarpTheme.colors.background.default),
        ) {
            // One item per entry, in the map's iteration order, with the key as the visible text.
            entries.forEach { (key, enum) ->
                DropdownMenuItem(
                    text = { WarpText(text = key) },
                    onClick = itemClickAction(enum, expanded, onEvent),
                )
            }
        }
    }
}

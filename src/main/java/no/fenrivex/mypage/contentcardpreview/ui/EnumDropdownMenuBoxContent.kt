/*
 * Supplies the content of an ExposedDropdownMenuBox: a read-only text field with a dropdown menu
 * of card styles anchored to it. The field shows selectedValue and an arrow icon. The menu is
 * visible while the shared expanded flag is true. Picking an entry sends UpdateCardStyle through
 * onEvent and then clears the flag, while a dismiss only clears it.
 */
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
import no.fenrivex.promotions.contentcard.CardStyle
import no.fenrivex.ui.components.compose.LabeledOutlinedTextField

/**
 * Map keys become item titles, listed in the map's iteration order. Every value must be a
 * CardStyle, or clicking that item throws ClassCastException.
 */
class EnumDropdownMenuBoxContent(
    private val selectedValue: String,
    private val label: String,
    private val expandedDelegate: MutableState<Boolean>,
    private val entries: Map<String, Enum<*>>,
    private val onEvent: (ContentCardEvent) -> Unit,
) : @Composable ExposedDropdownMenuBoxScope.() -> Unit {

    @Composable
    override fun invoke(boxScope: ExposedDropdownMenuBoxScope) {
        // with brings the box scope's menuAnchor, exposedDropdownSize and ExposedDropdownMenu into
        // reach, and menuAnchor ties the menu's position to the field.
        with(boxScope) {
            LabeledOutlinedTextField(
                modifier = Modifier
                    .menuAnchor()
                    .fillMaxWidth(),

                value = selectedValue,
                // The field is read-only; the value changes through the menu
                onValueChange = { },
                label = label,
                readOnly = true,
                trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expandedDelegate.value) },
            )

            // remember keeps one dismiss lambda across recompositions, and
            // exposedDropdownSize(true) gives the menu the anchor field's width.
            ExposedDropdownMenu(
                expanded = expandedDelegate.value,
                onDismissRequest = remember { { expandedDelegate.value = false } },
                modifier = Modifier
                    .exposedDropdownSize(true)
                    .background(WarpTheme.colors.background.default),
                content = {
                    entries.forEach { (title, value) ->
                        DropdownMenuItem(
                            text = { WarpText(text = title) },
                            onClick = {
                                onEvent(ContentCardEvent.UpdateCardStyle(value as CardStyle))
                                expandedDelegate.value = false
                            },
                        )
                    }
                },
            )
        }
    }
}

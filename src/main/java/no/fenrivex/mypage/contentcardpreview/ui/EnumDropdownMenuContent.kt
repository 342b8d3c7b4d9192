/*
 * Renders one menu item per map entry, titled by the key; clicking an item reports that entry's
 * enum value and closes the menu through the shared expanded state.
 */
package no.fenrivex.mypage.contentcardpreview.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class EnumDropdownMenuContent(
    private val entries: Map<String, Enum<*>>,
    private val onValueSelected: (Enum<*>) -> Unit,
    private val expandedState: MutableState<Boolean>,
) {
    @Composable
    fun ColumnScope.Content() {
        // Items appear in the map's iteration order, and an empty map renders no items.
        entries.forEach { (title, value) ->
            DropdownMenuItem(text = {
                EnumDropdownMenuItemTitle(title).Content()
            }, onClick = EnumDropdownMenuValueItemClick(onValueSelected, value, expandedState))
        }
    }
}

/*
 * Builds the location dropdown's rows: one DropdownMenuItem per map entry, titled by the key and
 * wired to a LocationItemClick that holds the enum value, the shared expanded state and the event
 * callback.
 */
package no.fenrivex.mypage.contentcardpreview.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import no.fenrivex.mypage.contentcardpreview.ContentCardEvent

internal class LocationItems(
    private val entries: Map<String, Enum<*>>,
    private val expanded: MutableState<Boolean>,
    private val onEvent: (ContentCardEvent) -> Unit,
) : @Composable ColumnScope.() -> Unit {
    @Composable
    override fun ColumnScope.invoke() {
        // Rows follow the map's iteration order, and an empty map renders no rows.
        entries.forEach { (name, value) ->
            DropdownMenuItem(
                text = LocationItemTitle(name),
                onClick = LocationItemClick(
                    value,
                    expanded,
                    onEvent,
                ),
            )
        }
    }
}

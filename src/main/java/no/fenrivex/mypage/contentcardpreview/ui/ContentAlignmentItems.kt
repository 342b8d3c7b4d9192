/*
 * Renders one dropdown menu item per map entry, labelled with the entry's key. Clicking an item
 * sends an alignment update event carrying that entry's enum, then closes the menu by clearing the
 * shared expanded flag.
 */
package no.fenrivex.mypage.contentcardpreview.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.oblera.nmp.warp.components.WarpText
import no.fenrivex.mypage.contentcardpreview.ContentCardEvent
import no.fenrivex.promotions.contentcard.ContentAlignment

class ContentAlignmentItems(
    private val entries: Map<String, Enum<*>>,
    private val expanded: MutableState<Boolean>,
    private val onEvent: (ContentCardEvent) -> Unit,
) : @Composable ColumnScope.() -> Unit {

    @Composable
    override fun ColumnScope.invoke() {
        // Items appear in the map's iteration order.
        entries.forEach { (key, enum) ->
            DropdownMenuItem(
                text = { WarpText(text = key) },
                onClick = {
                    onEvent(
                        ContentCardEvent.UpdateContentAlignment(
                            alignment = enum as ContentAlignment
                        )
                    )
                    expanded.value = false
                },
            )
        }
    }
}

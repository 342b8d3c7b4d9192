/*
 * Emits one DropdownMenuItem per map entry, in the map's iteration order, as the column content of
 * a dropdown menu. Each item shows its key as text. A click reports the entry's value as a card
 * style through onEvent and then closes the menu.
 */
package no.fenrivex.mypage.contentcardpreview.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.oblera.nmp.warp.components.WarpText

import no.fenrivex.mypage.contentcardpreview.ContentCardEvent
import no.fenrivex.promotions.contentcard.CardStyle

class EnumDropdownMenuItems(
    private val entries: Map<String, Enum<*>>,
    private val expandedDelegate: MutableState<Boolean>,
    private val onEvent: (ContentCardEvent) -> Unit,
) : @Composable ColumnScope.() -> Unit {

    @Composable
    override fun invoke(columnScope: ColumnScope) {
        // An empty map yields no items. A value that is not a CardStyle throws only when its item
        // is clicked.
        entries.forEach { (title, value) ->
            DropdownMenuItem(
                text = {
                    WarpText(text = title)
                },
                onClick = {
                    onEvent(
                        ContentCardEvent.UpdateCardStyle(value as CardStyle),
                    )
                    expandedDelegate.value = false
                },
            )
        }
    }
}

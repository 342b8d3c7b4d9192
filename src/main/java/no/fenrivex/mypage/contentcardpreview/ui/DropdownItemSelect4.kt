/*
 * Handles a click on one dropdown item by sending its value through onEvent as a background-color
 * update, then closing the menu.
 */
package no.fenrivex.mypage.contentcardpreview.ui

import androidx.compose.runtime.MutableState
import no.fenrivex.mypage.contentcardpreview.ContentCardEvent
import no.fenrivex.promotions.contentcard.BackgroundColor

class DropdownItemSelect4(
    private val value: Enum<*>,
    private val expanded: MutableState<Boolean>,
    private val onEvent: (ContentCardEvent) -> Unit,
) : Function0<Unit> {
    override operator fun invoke() = invoke4()

    fun invoke4() {
        // The value must be a BackgroundColor; any other enum in the entries throws
        // ClassCastException here.
        val color: BackgroundColor = value as BackgroundColor
        onEvent(ContentCardEvent.UpdateBackgroundColor(color))
        expanded.value = false
    }
}

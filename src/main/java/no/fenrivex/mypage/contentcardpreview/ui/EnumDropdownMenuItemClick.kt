/*
 * Handles a click on one card-style entry: it sends UpdateCardStyle through onEvent, then closes
 * the menu by clearing the expanded flag.
 */
package no.fenrivex.mypage.contentcardpreview.ui

import androidx.compose.runtime.MutableState

import no.fenrivex.mypage.contentcardpreview.ContentCardEvent
import no.fenrivex.promotions.contentcard.CardStyle

class EnumDropdownMenuItemClick(
    private val value: Enum<*>,
    private val expandedDelegate: MutableState<Boolean>,
    private val onEvent: (ContentCardEvent) -> Unit,
) : () -> Unit {

    override fun invoke() {
        // The cast throws ClassCastException when value is not a CardStyle.
        onEvent(ContentCardEvent.UpdateCardStyle(value as CardStyle))
        expandedDelegate.value = false
    }
}

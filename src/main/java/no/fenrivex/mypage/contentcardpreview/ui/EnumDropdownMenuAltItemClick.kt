/*
 * Handles a click on one menu entry: it reports the chosen button orientation through onEvent,
 * then closes the menu by clearing the shared expanded flag.
 */
package no.fenrivex.mypage.contentcardpreview.ui

import androidx.compose.runtime.MutableState

import no.fenrivex.mypage.contentcardpreview.ContentCardEvent
import no.fenrivex.promotions.contentcard.ButtonOrientation

class EnumDropdownMenuAltItemClick(
    private val value: Enum<*>,
    private val expandedDelegate: MutableState<Boolean>,
    private val onEvent: (ContentCardEvent) -> Unit,
) : () -> Unit {

    override fun invoke() {
        // The cast throws ClassCastException unless value is a ButtonOrientation.
        onEvent(ContentCardEvent.UpdateButtonOrientation(value as ButtonOrientation))
        expandedDelegate.value = false
    }
}

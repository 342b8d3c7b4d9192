/*
 * Handles a click on one location entry: it sends UpdateCardLocation with the chosen value, then
 * collapses the menu.
 */
package no.fenrivex.mypage.contentcardpreview.ui

import androidx.compose.runtime.MutableState
import no.fenrivex.mypage.contentcardpreview.ContentCardEvent
import no.fenrivex.promotions.contentcard.CardLocation

internal class LocationItemClick(
    private val value: Enum<*>,
    private val expanded: MutableState<Boolean>,
    private val onEvent: (ContentCardEvent) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // Any enum other than CardLocation throws ClassCastException here, before any event is
        // sent.
        val location = value as CardLocation
        onEvent(ContentCardEvent.UpdateCardLocation(location))
        expanded.value = false
    }
}

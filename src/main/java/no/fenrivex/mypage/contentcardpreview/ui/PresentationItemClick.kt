/*
 * Handles a click on one presentation entry: it sends UpdatePresentation with the chosen value,
 * then collapses the menu.
 */
package no.fenrivex.mypage.contentcardpreview.ui

import androidx.compose.runtime.MutableState
import no.fenrivex.mypage.contentcardpreview.ContentCardEvent
import no.fenrivex.promotions.contentcard.Presentation

internal class PresentationItemClick(
    private val value: Enum<*>,
    private val expanded: MutableState<Boolean>,
    private val onEvent: (ContentCardEvent) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // Any enum other than Presentation throws ClassCastException here, before any event is
        // sent.
        val presentation = value as Presentation
        onEvent(
            ContentCardEvent.UpdatePresentation(
                presentation,
            ),
        )
        expanded.value = false
    }
}

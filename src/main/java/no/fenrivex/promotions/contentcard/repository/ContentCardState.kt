/*
 * Models whether a content card is shown: either nothing, or one card.
 */
package no.fenrivex.promotions.contentcard.repository

import java.util.UUID
import no.fenrivex.promotions.contentcard.ContentCard

sealed interface ContentCardState {
    data object Empty : ContentCardState
    /**
     * The default id is random per instance, so two states holding an equal card still compare
     * unequal.
     */
    data class ShowCard(
        val contentCard: ContentCard,
        val id: String = UUID.randomUUID().toString()
    ) : ContentCardState
}

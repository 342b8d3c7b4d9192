/*
 * Describes what one location shows: either nothing, or one card tagged with a random id.
 */
package no.fenrivex.promotions.contentcard.braze

import no.fenrivex.promotions.contentcard.ContentCard
import java.util.UUID

sealed interface ContentCardState {
    data object Empty : ContentCardState
    /**
     * The random default id makes two ShowCard values for the same card unequal, so a StateFlow,
     * which skips equal values, still emits each republish.
     */
    data class ShowCard(val contentCard: ContentCard, val id: String = UUID.randomUUID().toString()) : ContentCardState
}

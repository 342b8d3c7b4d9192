package com.oblera.nmp.job.search.resultpage

import com.oblera.nmp.foundation.search.resultpage.ContentCardHandler

import io.reactivex.Observable

import no.fenrivex.android.auth.Auth
import no.fenrivex.promotions.contentcard.CardLocation
import no.fenrivex.promotions.contentcard.repository.ContentCardRepository
import no.fenrivex.promotions.contentcard.repository.ContentCardState
import no.ralrizo.search.commons.Vertical

/**
 * A [ContentCardHandler] to handle cards in job vertical.
 */
class JobContentCardHandler(
    override val contentCardRepository: ContentCardRepository,
    override val auth: Auth
) : ContentCardHandler {

    /**
     * Stays null until a ShowCard passes the location filter; after that it keeps the last such
     * card's searchResultIndex, and an Empty state leaves it unchanged.
     */
    override var positionOfCell: Int? = null

    override fun contentCardState(vertical: Vertical): Observable<ContentCardState> {
        // Keeps ShowCard states whose card location is SEARCH or SEARCH_JOB and always passes
        // Empty through, so a ShowCard for any other location is dropped.
        return contentCardRepository.contentCardSearchObservable.filter { cardState ->
            when (cardState) {
                is ContentCardState.ShowCard -> {
                    // Set only for a ShowCard that passes the location check.
                    val matches = (cardState.contentCard.cardLocation == CardLocation.SEARCH || cardState.contentCard.cardLocation == CardLocation.SEARCH_JOB)
                    // The position is written inside the filter, so it is updated as each matching
                    // state is emitted, before downstream subscribers receive that state.
                    if (matches) positionOfCell = cardState.contentCard.searchResultIndex
                    matches
                }
                is ContentCardState.Empty -> true
            }
        }
    }
}

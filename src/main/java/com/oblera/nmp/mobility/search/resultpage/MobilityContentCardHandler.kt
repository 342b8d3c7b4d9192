/*
 * Filters the shared content card stream down to cards placed on search pages, and adds this
 * module's own click and dismiss events on top of the shared handler's tracking. While it filters,
 * it records where in the result list a shown card belongs, so positionOfCell means something only
 * once contentCardState has been subscribed and a card has arrived.
 */
package com.oblera.nmp.mobility.search.resultpage

import com.oblera.nmp.foundation.search.resultpage.ContentCardHandler
import com.oblera.nmp.mobility.search.tracking.MobilityContentCardTracker
import io.reactivex.Observable
import no.fenrivex.android.auth.Auth
import no.fenrivex.promotions.contentcard.CardLocation
import no.fenrivex.promotions.contentcard.ContentCard
import no.fenrivex.promotions.contentcard.repository.ContentCardRepository
import no.fenrivex.promotions.contentcard.repository.ContentCardState
import no.ralrizo.search.commons.Vertical

/** The vehicle result list's content card: a search page card for every search or for vehicle searches, its clicks and dismissals tracked. */
class MobilityContentCardHandler(
    override val contentCardRepository: ContentCardRepository,
    override val auth: Auth,
    private val contentCardTracker: MobilityContentCardTracker,
) : ContentCardHandler {
    /**
     * Null until a matching card passes the filter, then that card's search result index; an Empty
     * state later leaves it unchanged.
     */
    override var positionOfCell: Int? = null

    override fun contentCardState(vertical: Vertical): Observable<ContentCardState> =
        contentCardRepository.contentCardSearchObservable.filter { state ->
            when (state) {
                is ContentCardState.Empty -> true
                is ContentCardState.ShowCard -> {
                    // Cards for the general search page and for the motor search page both pass; a
                    // card with any other location is dropped and never reaches the list.
                    val matches = state.contentCard.cardLocation == CardLocation.SEARCH || state.contentCard.cardLocation == CardLocation.SEARCH_MOTOR
                    // Set as a side effect of filtering, so it changes only while the stream is
                    // subscribed.
                    if (matches) positionOfCell = state.contentCard.searchResultIndex
                    matches
                }
            }
        }

    override fun trackCardClicked(card: ContentCard) {
        // The shared handler's tracking runs first, then the module's own event.
        super.trackCardClicked(card)
        contentCardTracker.track(card, clicked = true)
    }

    override fun trackCardDismissed(card: ContentCard) {
        super.trackCardDismissed(card)
        contentCardTracker.track(card, clicked = false)
    }
}

/*
 * Filters the repository's content card stream for real-estate search results. Empty states always
 * pass, and a card passes only when its location is general search or real-estate search. Each
 * accepted card's result index is stored in positionOfCell as the stream is filtered.
 */
package com.oblera.nmp.realestate.search.resultpage

import android.content.Context

import com.oblera.nmp.foundation.search.resultpage.ContentCardHandler

import io.reactivex.Observable

import no.fenrivex.android.auth.Auth
import no.fenrivex.promotions.contentcard.CardLocation
import no.fenrivex.promotions.contentcard.ContentCard
import no.fenrivex.promotions.contentcard.repository.ContentCardRepository
import no.fenrivex.promotions.contentcard.repository.ContentCardState
import no.ralrizo.search.commons.Vertical

class RealEstateContentCardHandler(
    override val contentCardRepository: ContentCardRepository,
    override val auth: Auth
) : ContentCardHandler {
    /**
     * Stays null until an accepted card arrives; Empty states and rejected cards leave the last
     * stored index in place.
     */
    override var positionOfCell: Int? = null

    override fun contentCardState(
        vertical: Vertical
    ): Observable<ContentCardState> {
        return contentCardRepository.contentCardSearchObservable
            .filter {
                when (it) {
                    is ContentCardState.Empty -> true

                    is ContentCardState.ShowCard -> {
                        // Set as a side effect of filtering, only for cards accepted for
                        // their location.
                        val accepted = it.contentCard.cardLocation == CardLocation.SEARCH ||
                                it.contentCard.cardLocation == CardLocation.SEARCH_REAL_ESTATE
                        // A card placed in SEARCH_REAL_ESTATE with searchResultIndex 3 sets
                        // positionOfCell to 3 before the card is emitted downstream.
                        if (accepted) positionOfCell = it.contentCard.searchResultIndex
                        accepted
                    }
                }
            }
    }
}

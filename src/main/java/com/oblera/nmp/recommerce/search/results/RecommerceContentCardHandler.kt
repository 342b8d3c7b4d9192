/*
 * Filters the repository's content card stream for one search vertical and records where the last
 * accepted card goes in the results. Empty states always pass. ShowCard states pass only when
 * their card location suits the vertical.
 */
package com.oblera.nmp.recommerce.search.results

import com.oblera.nmp.foundation.search.resultpage.ContentCardHandler
import io.reactivex.Observable
import no.fenrivex.android.auth.Auth
import no.fenrivex.promotions.contentcard.CardLocation
import no.fenrivex.promotions.contentcard.repository.ContentCardRepository
import no.fenrivex.promotions.contentcard.repository.ContentCardState
import no.ralrizo.search.commons.Vertical

class RecommerceContentCardHandler(
    override val contentCardRepository: ContentCardRepository,
    override val auth: Auth,
) : ContentCardHandler {
    /**
     * Stays null until the first accepted ShowCard arrives; each later accepted ShowCard overwrites it.
     */
    override var positionOfCell: Int? = null

    /**
     * The filter runs for each emission on every subscription, so collecting the stream updates
     * positionOfCell as a side effect.
     */
    override fun contentCardState(vertical: Vertical): Observable<ContentCardState> =
        contentCardRepository.contentCardSearchObservable
            .filter {
                when (it) {
                    is ContentCardState.ShowCard -> {
                        // Set after the location check, so only an accepted card replaces
                        // the stored position.
                        val accepted = when (it.contentCard.cardLocation) {
                            // SEARCH cards are accepted in every vertical.
                            CardLocation.SEARCH -> true
                            // For example, a SEARCH_RECOMMERCE card passes under BAP, but under
                            // any other vertical it is dropped and positionOfCell keeps its
                            // earlier value.
                            CardLocation.SEARCH_RECOMMERCE ->
                                vertical == Vertical.BAP ||
                                        vertical == Vertical.BAP_WEBSTORE
                            else -> false
                        }
                        if (accepted) positionOfCell = it.contentCard.searchResultIndex
                        accepted
                    }
                    is ContentCardState.Empty -> true
                }
            }
}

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
     * Stays null until the first ShowCard arrives; each later ShowCard overwrites it.
     */
    override var positionOfCell: Int? = null

    override fun contentCardState(vertical: Vertical): Observable<ContentCardState> =
        contentCardRepository.contentCardSearchObservable
            .filter {
                when (it) {
                    is ContentCardState.ShowCard -> {
                        // Set before the location check, so a card rejected below still replaces
                        // the stored position.
                        positionOfCell = it.contentCard.searchResultIndex
                        when (it.contentCard.cardLocation) {
                            CardLocation.SEARCH -> true
                            // Recommerce-only cards pass just for the BAP and BAP webstore
                            // verticals.
                            CardLocation.SEARCH_RECOMMERCE ->
                                vertical == Vertical.BAP ||
                                        vertical == Vertical.BAP_WEBSTORE
                            else -> false
                        }

                    }
                    is ContentCardState.Empty -> true
                }
            }
}

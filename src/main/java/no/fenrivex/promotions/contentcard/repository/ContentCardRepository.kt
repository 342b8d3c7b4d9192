/*
 * Declares how one content card per location is published and how dismissals and clicks are
 * reported; the frontpage uses a StateFlow, while search and torget frontpage use Rx streams.
 */
package no.fenrivex.promotions.contentcard.repository

import com.braze.models.cards.Card
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.flow.StateFlow

interface ContentCardRepository {

    val contentCardFrontpageFlow: StateFlow<ContentCardState>

    val contentCardSearchObservable: BehaviorSubject<ContentCardState>

    val contentCardTorgetFrontpageObservable: Observable<ContentCardState>

    /**
     * Replaces all stored cards and republishes every location.
     */
    fun onCardsUpdated(newCards: List<Card>)
    fun dismissCurrentFrontpageCard()
    fun markCurrentFrontpageCardAsClicked()
    fun markCurrentSearchPageCardAsClicked()

    fun dismissCurrentSearchPageCard()

    fun dismissCurrentTorgetFrontpageCard()
    fun markCurrentTorgetFrontpageCardAsClicked()
}

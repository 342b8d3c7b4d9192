/*
 * Keeps the latest batch of Braze cards and publishes at most one card for each screen location as
 * a ContentCardState. onCardsUpdated replaces the stored list and logs impressions for control
 * cards. It then keeps only ShortNewsCard and TextAnnouncementCard, orders them newest first, and
 * picks the first card for the search, frontpage and torget frontpage locations. publishCard emits
 * each pick, with the frontpage going to a StateFlow and the other two locations going to
 * BehaviorSubjects. The dismiss and click methods read the state that is currently published and
 * find the matching stored card by thirdPartyId.
 */
package no.fenrivex.promotions.contentcard.braze

import com.braze.models.cards.Card
import com.braze.models.cards.ShortNewsCard
import com.braze.models.cards.TextAnnouncementCard
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import no.fenrivex.promotions.contentcard.CardLocation
import no.fenrivex.promotions.contentcard.ContentCard
import no.fenrivex.promotions.contentcard.repository.ContentCardRepository
import no.fenrivex.promotions.contentcard.repository.ContentCardState
import no.fenrivex.promotions.contentcard.repository.ContentCardState.Empty
import no.fenrivex.promotions.contentcard.repository.ContentCardState.ShowCard

class ContentCardRepositoryImpl : ContentCardRepository {

    /**
     * Holds the list from the latest onCardsUpdated call; every impression, dismiss and click
     * lookup searches it by id, and a card missing here is skipped without error.
     */
    private val cards = ArrayList<Card>()

    private val _contentCardSearchSubject: BehaviorSubject<ContentCardState> = BehaviorSubject.create()
    override val contentCardSearchObservable: BehaviorSubject<ContentCardState> = _contentCardSearchSubject

    private val _contentCardTorgetFrontpageSubject: BehaviorSubject<ContentCardState> =
        BehaviorSubject.create()
    override val contentCardTorgetFrontpageObservable: Observable<ContentCardState> = _contentCardTorgetFrontpageSubject

    /**
     * Starts at Empty, so collectors get a value before any cards arrive.
     */
    private val _contentCardFrontpageFlow: MutableStateFlow<ContentCardState> = MutableStateFlow(Empty)
    override val contentCardFrontpageFlow: StateFlow<ContentCardState> = _contentCardFrontpageFlow


    /**
     * Seeding both subjects means subscribers, and the value reads in the dismiss and click
     * methods, see Empty rather than null before the first update.
     */
    init {
        _contentCardTorgetFrontpageSubject.onNext(Empty)
        contentCardSearchObservable.onNext(Empty)
    }

    override fun onCardsUpdated(newCards: List<Card>) {
        cards.clear()
        cards.addAll(newCards)
        // Control cards are logged before the type filter, so they count as seen even though none
        // is published.
        trackControlCards(cards)

        // Example: search cards A (updated 5) and B (updated 9) sort to B, A, so B is chosen for
        // search; the else branch never maps a card because the filter already removed other
        // types.
        val mappedCards = cards.asSequence()
            .filter { card -> card is ShortNewsCard || card is TextAnnouncementCard }
            .sortedByDescending { card -> card.updated }
            .mapNotNull { card ->
                when (card) {
                    is ShortNewsCard -> card.toFinnContentCard()
                    is TextAnnouncementCard -> card.toFinnContentCard()
                    else -> null
                }
            }
            .toList()

        val searchCard = mappedCards.firstOrNull { card ->
            card.cardLocation == CardLocation.SEARCH
        }

        val frontpageCard = mappedCards.firstOrNull { card ->
            card.cardLocation == CardLocation.FRONTPAGE

        }

        val torgetFrontPageCard = mappedCards.firstOrNull { card ->
            card.cardLocation == CardLocation.TORGET_FRONTPAGE
        }

        // Every location is republished on each update, so a location with no match goes back to
        // Empty and a kept card is wrapped in a new ShowCard.
        publishCard(frontpageCard, flow = _contentCardFrontpageFlow)
        publishCard(torgetFrontPageCard, subject = _contentCardTorgetFrontpageSubject)
        publishCard(searchCard, subject = _contentCardSearchSubject)
    }

    override fun dismissCurrentSearchPageCard() {
        // Acts only while search shows a card; the matching stored card is marked dismissed and
        // search is cleared until the next update republishes it.
        when(val contentCard = _contentCardSearchSubject.value) {
            is ShowCard -> {
                val card = cards.firstOrNull { card -> card.id == contentCard.contentCard.thirdPartyId }
                card?.isDismissed = true
                _contentCardSearchSubject.onNext(Empty)
            }
            else -> {}
        }
    }

    override fun markCurrentSearchPageCardAsClicked() {
        when(val contentCard = _contentCardSearchSubject.value) {
            is ShowCard -> {
                cards.firstOrNull { card -> card.id == contentCard.contentCard.thirdPartyId }?.logClick()
            }
            else -> {}
        }
    }

    /** Logs an impression for every control card in [cards]. */
    private fun trackControlCards(cards: List<Card>) {
        cards.filter { it.isControl }
            .forEach { controlCard -> controlCard.logImpression() }
    }

    /**
     * Each caller passes either a subject or a flow; with neither, the impression is still logged
     * but nothing is published.
     */
    private fun publishCard(
        contentCard: ContentCard?,
        subject: BehaviorSubject<ContentCardState>? = null,
        flow: MutableStateFlow<ContentCardState>? = null
    ) {
        if (contentCard != null) {
            // Runs on every publish, so a card that survives several updates logs an impression
            // each time.
            logImpressionAndMarkViewed(contentCard)
            subject?.onNext(ShowCard(contentCard))
            flow?.value = ShowCard(contentCard)
        } else {
            subject?.onNext(Empty)
            flow?.value = Empty
        }
    }

    override fun dismissCurrentFrontpageCard() {
        // Same steps as the search dismiss, but on the frontpage StateFlow.
        when(val contentCard = _contentCardFrontpageFlow.value) {
            is ShowCard -> {
                val card = cards.firstOrNull { card -> card.id == contentCard.contentCard.thirdPartyId }
                card?.isDismissed = true
                _contentCardFrontpageFlow.value = Empty
            }
            else -> {}
        }
    }

    override fun markCurrentFrontpageCardAsClicked() {
        when(val contentCard = _contentCardFrontpageFlow.value) {
            is ShowCard -> {
                val card = cards.firstOrNull { card -> card.id == contentCard.contentCard.thirdPartyId }
                card?.logClick()
            }
            else -> {}
        }
    }

    override fun dismissCurrentTorgetFrontpageCard() {
        // Same steps as the search dismiss, but on the torget frontpage subject.
        when (val contentCard = _contentCardTorgetFrontpageSubject.value) {
            is ShowCard -> {
                val card =
                    cards.firstOrNull { card -> card.id == contentCard.contentCard.thirdPartyId }
                card?.isDismissed = true
                _contentCardTorgetFrontpageSubject.onNext(Empty)
            }

            else -> {}
        }
    }

    override fun markCurrentTorgetFrontpageCardAsClicked() {
        when (val contentCard = _contentCardTorgetFrontpageSubject.value) {
            is ShowCard -> {
                val card =
                    cards.firstOrNull { card -> card.id == contentCard.contentCard.thirdPartyId }
                card?.logClick()
            }

            else -> {}
        }
    }

    /**
     * Finds the stored card whose id equals thirdPartyId; if none matches, no impression is logged
     * and nothing is marked viewed.
     */
    private fun logImpressionAndMarkViewed(contentCard: ContentCard) {
        cards.firstOrNull { card -> card.id == contentCard.thirdPartyId }
            ?.let { card ->
                card.logImpression()
                card.viewed = true
            }
    }

}

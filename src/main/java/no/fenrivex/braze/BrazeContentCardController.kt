/*
 * Ties Braze content card updates to a lifecycle. On create it subscribes a listener that forwards
 * every updated card list to the repository, then asks Braze for a refresh. On destroy it removes
 * that listener. The stored subscriber reference is shared between these two steps so that the
 * listener added earlier is the one removed later.
 */
package no.fenrivex.braze

import android.app.Application
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.braze.Braze
import com.braze.events.ContentCardsUpdatedEvent
import com.braze.events.IEventSubscriber
import no.fenrivex.promotions.contentcard.repository.ContentCardRepository

/**
 * Initializes Braze Content Card View handling
 */
class BrazeContentCardController(
    private val contentCardRepository: ContentCardRepository,
    private val application: Application,
) : DefaultLifecycleObserver {

    /**
     * Null until the first create, then holds the active listener so it can be unsubscribed.
     */
    private var contentCardsUpdatedSubscriber: IEventSubscriber<ContentCardsUpdatedEvent>? = null

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        subscribeToContentCards()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        Braze.getInstance(application).removeSingleSubscription(
            contentCardsUpdatedSubscriber,
            ContentCardsUpdatedEvent::class.java,
        )
    }

    private fun subscribeToContentCards() {
        // Any earlier listener is dropped first, so a repeated create does not leave two listeners
        // forwarding the same cards.
        Braze.getInstance(application).removeSingleSubscription(
            contentCardsUpdatedSubscriber,
            ContentCardsUpdatedEvent::class.java,
        )
        val subscriber: IEventSubscriber<ContentCardsUpdatedEvent> = IEventSubscriber { event ->
            contentCardRepository.onCardsUpdated(event.allCards)
        }

        Braze.getInstance(application).subscribeToContentCardsUpdates(subscriber)
        contentCardsUpdatedSubscriber = subscriber

        // The refresh is requested after the listener is in place, so the resulting update reaches
        // the repository.
        Braze.getInstance(application).requestContentCardsRefresh(true)
    }
}

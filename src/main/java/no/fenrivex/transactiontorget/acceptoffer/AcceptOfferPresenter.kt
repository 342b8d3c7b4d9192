/*
 * Drives the accept-offer screen. attach loads the transaction's accept-offer response in the
 * given scope, stores it in state and fills the view according to the shipping provider. The view
 * then reports the chosen product through onPostenShippingMethodSelected and submits through
 * acceptTransaction, which replaces the screen with the seller's ad page on success. The view and
 * scope are held only between attach and detach, and acceptTransaction called outside that window
 * is dropped.
 */
package no.fenrivex.transactiontorget.acceptoffer

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.transactiontorget.TjtRepository
import no.fenrivex.transactiontorget.TransactionJourneyTorgetTracking
import no.fenrivex.transactiontorget.acceptoffer.posten.ShippingMethodState
import no.fenrivex.transactiontorget.navigation.TransactionTorgetScreens

/** The presenter of [AcceptOfferView]: the one its [AcceptOfferFragment] holds. */
@Suppress("UNCHECKED_CAST")
internal fun <T> View.lazyMagic(): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) {
    // Resolved on first read through the fragment that contains this view.
    // LazyThreadSafetyMode.NONE does no locking. The cast to T is unchecked, so a wrong T fails
    // only where the value is used.
    FragmentManager.findFragment<AcceptOfferFragment>(this).presenter as T
}

/**
 * Loads a transaction's accept-offer page into [AcceptOfferView] in the carrier's form, keeps the chosen Posten
 * product, and sends the seller's acceptance; once accepted, the seller's page of the ad opens in its place.
 */
class AcceptOfferPresenter(
    private val transactionId: String,
    isKYCFlow: Boolean,
    private val tjtRepository: TjtRepository,
    private val pulseTrackerHelper: PulseTrackerHelper? = null,
) {
    /**
     * response stays null until the load in attach succeeds, and the tracking and selection calls
     * check it before use.
     */
    data class State(val isKYCFlow: Boolean, val response: AcceptOfferResponse? = null)

    var state = State(isKYCFlow)
        private set

    var shippingMethodState = ShippingMethodState()
        private set

    private var view: AcceptOfferView? = null
    private var scope: LifecycleCoroutineScope? = null

    fun attach(view: AcceptOfferView, scope: LifecycleCoroutineScope) {
        this.view = view
        this.scope = scope
        view.setStateLoading()
        // Each attach starts a new load, so re-attaching after view recreation fetches the
        // response again.
        scope.launch {
            val response = try {
                tjtRepository.getAcceptOffer(transactionId)
            } catch (e: CancellationException) {
                // Cancellation is rethrown, so a destroyed view ends the coroutine instead of
                // showing an error.
                throw e
            } catch (e: Exception) {
                // view here is the attach parameter captured by the coroutine, not the field.
                view.setStateError(e)
                return@launch
            }
            state = state.copy(response = response)
            show(view, response)
        }
    }

    fun detach() {
        view = null
        scope = null
    }

    private fun show(view: AcceptOfferView, response: AcceptOfferResponse) {
        view.populateHeader(response.header)
        // The provider is compared in upper case. For example, "postnord" picks populateShipping,
        // while null or any unlisted value picks populateShippingWithPosten.
        when (response.context.shippingProvider?.uppercase()) {
            "HELTHJEM" -> view.populateShippingWithHelthjem(response)
            "POSTNORD" -> view.populateShipping(response)
            else -> view.populateShippingWithPosten(response)
        }
        // The result state is set only after the header and the shipping section are filled.
        view.setStateResult()
    }

    fun trackAcceptOfferClick() {
        // Nothing is tracked before the response has loaded or when no tracker was injected.
        state.response?.let { pulseTrackerHelper?.track(TransactionJourneyTorgetTracking.trackClickAcceptOffer(it.context.adId.toString())) }
    }

    fun onPostenShippingMethodSelected(productId: String, isDropOff: Boolean) {
        // The choice is recorded even when the response is still null; only the view update is
        // then skipped.
        shippingMethodState = ShippingMethodState(productId, isDropOff)
        val response = state.response ?: return
        view?.updateShippingWithPostenView(productId, response, isDropOff)
    }

    fun acceptTransaction(request: AcceptOfferData, adId: Long, useHomeDelivery: Boolean = false) {
        // Dropped when called before attach or after detach.
        val view = view ?: return
        val scope = scope ?: return
        view.setStateLoading()
        scope.launch {
            try {
                tjtRepository.acceptOffer(transactionId, request, useHomeDelivery)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // The error is shown together with the loaded response's shipping provider, which
                // is null when no response has loaded.
                view.setStateError(e, state.response?.context?.shippingProvider)
                return@launch
            }
            // On success, the seller's ad page takes this screen's place, flagged as reached by
            // accepting.
            view.context.getNavigator().replaceTop(view.context, TransactionTorgetScreens.SellerAdDetails(adId, isAcceptTransactionFlow = true))
        }
    }
}

/*
 * Holds the state of the price screen. Creating the view model starts a price prediction request
 * for itemId, and its result fills viewState. updatePrice stores the typed price text in the
 * state, and partialUpdatePrice sends that text. A successful update emits Exit on
 * navigationEvent. predictionLoaded lets onRetryClicked decide which of the two requests to
 * repeat.
 */
package no.fenrivex.recommerce.price

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import no.fenrivex.ui.components.compose.result.State
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.recommerce.navigation.Exit
import no.fenrivex.recommerce.navigation.ItemCreationNavigationEvent
import no.fenrivex.recommerce.price.usecases.GetPricePredictionUseCase
import no.fenrivex.recommerce.price.PricePartialUpdateUseCase

class PriceViewModel(
    private val itemId: Long,
    private val pulseTrackerHelper: PulseTrackerHelper,
    private val getPricePredictionUseCase: GetPricePredictionUseCase,
    private val pricePartialUpdateUseCase: PricePartialUpdateUseCase,
) : ViewModel() {

    /**
     * With no replay, new collectors never receive old events. The single extra slot with
     * DROP_OLDEST means tryEmit never fails; at most one undelivered event waits for a slow
     * collector.
     */
    private val _navigationEvent = MutableSharedFlow<ItemCreationNavigationEvent>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * This flag is set only when a prediction succeeds and is never reset.
     */
    private var predictionLoaded = false

    private val _viewState = MutableStateFlow(PriceViewState())
    val viewState: StateFlow<PriceViewState> = _viewState.asStateFlow()
    val navigationEvent: Flow<ItemCreationNavigationEvent>
        get() = _navigationEvent

    init {
        getPriceSuggestion()
    }

    private fun getPriceSuggestion() {
        viewModelScope.launch {
            val result = getPricePredictionUseCase.get(itemId)
            // For example, if the first request fails, the flag stays false and a retry asks for
            // the prediction again. After a success, a retry sends the price instead.
            if (result is Either.Right) predictionLoaded = true
            _viewState.update { priceState ->
                when (result) {
                    is Either.Right -> priceState.copy(screenState = State.Success(Unit), prediction = result.value)
                    is Either.Left -> priceState.copy(screenState = State.Error(result.value))
                }
            }
        }
    }

    internal fun updatePrice(newPrice: String) {
        _viewState.update { priceState ->
            priceState.copy(price = newPrice)
        }
    }

    private fun navigateToEditor() {
        _navigationEvent.tryEmit(Exit(itemId))
    }

    internal fun partialUpdatePrice() {
        viewModelScope.launch {
            // The price is read when the coroutine runs, so it is whatever text updatePrice last
            // stored.
            val price = _viewState.value.price
            // A failed update sets an Error with no payload, unlike a failed prediction, whose
            // Error carries the Left value.
            when (pricePartialUpdateUseCase.partialUpdateWithPrice(price)) {
                is Either.Right -> navigateToEditor()
                is Either.Left -> _viewState.update { state ->
                    state.copy(screenState = State.Error())
                }
            }
        }
    }

    /**
     * Retries the prediction request until it has succeeded, then the price update.
     */
    fun onRetryClicked() {
        // Loading is shown before either request. On a successful price update the state stays
        // Loading, because only navigation follows.
        _viewState.update { state ->
            state.copy(screenState = State.Loading)
        }
        if (predictionLoaded) partialUpdatePrice() else getPriceSuggestion()
    }

    fun goBack(context: Context) {
        context.getNavigator().goBack(context)
    }
}

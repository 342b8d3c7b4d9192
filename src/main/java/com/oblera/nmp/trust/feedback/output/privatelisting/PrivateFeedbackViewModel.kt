/*
 * Runs the screen's one-way loop. onEvent pushes an event into a buffered shared flow, the event
 * processor turns each event into a flow of results, and each result is applied to the stored
 * state. Navigation results go out on a separate flow.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting

import androidx.lifecycle.ViewModel
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.Load
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.PrivateFeedbackViewEvent
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.PrivateFeedbackViewState
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onSubscription

/**
 * The my-reviews screen: each event goes through the event processor, each result through the
 * result handler. [viewStateFlow] does this work while it is collected (the screen loads when
 * collection starts); [viewState] holds the latest state.
 */
class PrivateFeedbackViewModel(
    internal val reducer: PrivateFeedbackReducer,
    internal val eventProcessor: PrivateFeedbackEventProcessor,
) : ViewModel() {

    /**
     * tryEmit succeeds while fewer than 8 values wait for slow collectors; with no collector at
     * all, the value is dropped.
     */
    internal val _navigationEventFlow = MutableSharedFlow<NavigationEvent>(extraBufferCapacity = 8)
    val navigationEventFlow: SharedFlow<NavigationEvent> = _navigationEventFlow

    /**
     * This flow has no replay, so an event sent while viewStateFlow has no collector is dropped.
     */
    private val events = MutableSharedFlow<PrivateFeedbackViewEvent>(extraBufferCapacity = 64)
    private val resultHandler = PrivateFeedbackViewModelResultHandler(this)

    private val _viewState = MutableStateFlow(PrivateFeedbackViewState())
    val viewState: StateFlow<PrivateFeedbackViewState> = _viewState

    /**
     * flatMapConcat handles one event at a time: results of the next event wait until the previous
     * event's flow completes. onSubscription sends Load once for each new collector, so every new
     * collection reloads.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val viewStateFlow: Flow<PrivateFeedbackViewState> = events
        .onSubscription { emit(Load) }
        .flatMapConcat { eventProcessor.process(it) }
        .map { result ->
            _viewState.value = resultHandler(_viewState.value, result)
            // The stored state is written before it is emitted, so viewState and this flow always
            // agree.
            _viewState.value
        }

    fun onEvent(event: PrivateFeedbackViewEvent) {
        // tryEmit returns false once 64 events are already buffered, and that event is then lost,
        // because the result is ignored.
        events.tryEmit(event)
    }
}

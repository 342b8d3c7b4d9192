/*
 * Drives the new-ad entry screen. load subscribes to login state, and each logged-in emission
 * fetches drafts and markets through the use case, which publishes Loading, LoggedOut, Error,
 * Message or Success on state. A failed refresh while Success is already shown keeps the content
 * and signals snackbarEvent instead. The screen answers that signal with showErrorSnackbar, whose
 * retry action refetches. The login subscription lives in subscriptions and is reset on each load
 * and when the ViewModel is cleared.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.newad.composables.viewModels

import android.net.Uri
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarResult
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.foundation.adinput.entrypoints.R
import com.oblera.nmp.foundation.adinput.entrypoints.newad.NewAdArgs
import com.oblera.nmp.foundation.adinput.entrypoints.newad.composables.NewAdUseCase
import com.oblera.nmp.foundation.adinput.entrypoints.newad.state.State
import com.oblera.nmp.foundation.adinput.entrypoints.AdInputTracking
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.launch
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState
import no.fenrivex.android.ui.snackbar.FinnSnackbarType
import no.fenrivex.android.ui.snackbar.FinnSnackbarVisuals
import no.fenrivex.android.util.ResourceProvider
import no.fenrivex.authdata.LoginState

class NewAdViewModel(
    private val loginState: LoginState,
    private val useCase: NewAdUseCase,
    private val savedStateHandle: SavedStateHandle,
    private val pulseTrackerHelper: PulseTrackerHelper,
    private val resourceProvider: ResourceProvider,
) : ViewModel() {

    val snackbarHostState = FinnSnackbarHostState()
    private val subscriptions = CompositeDisposable()

    /**
     * With no replay and one buffered slot that drops the oldest, tryEmit always succeeds. An
     * event emitted while nothing collects is lost, and bursts of failures collapse into one
     * event.
     */
    private val _snackbarEvent = MutableSharedFlow<Unit>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    val snackbarEvent: SharedFlow<Unit> = _snackbarEvent.asSharedFlow()

    /** Navigation steps for the screen to take; the screen runs each against its navigation. */
    val commands: SharedFlow<NewAdCommand> = MutableSharedFlow()

    private val _state = MutableStateFlow<State>(State.Loading)
    val state: StateFlow<State> = _state

    /**
     * Falls back to an empty list when no NewAdArgs is stored under "newAdArgs".
     */
    fun getSelectedImages(): List<Uri> {
        return savedStateHandle.get<NewAdArgs>("newAdArgs")?.selectedImages ?: listOf()
    }

    fun load() {
        // Content already shown stays visible during a reload. A failed fetch then goes to the
        // snackbar path rather than an error screen.
        if (_state.value !is State.Success) {
            _state.value = State.Loading
        }
        // Drops the previous login observer so repeated load calls don't stack subscriptions that
        // would each start a fetch.
        subscriptions.clear()
        subscriptions.add(
            loginState.observeOnMain { isLoggedIn ->
                if (isLoggedIn) {
                    getDraftsAndMarkets()
                } else {
                    _state.value = State.LoggedOut
                }
            },
        )
    }

    private fun getDraftsAndMarkets() {
        viewModelScope.launch {
            // Left carries the failure and Right the loaded data.
            useCase.getDraftsAndMarkets().fold(
                ifLeft = { error ->
                    if (_state.value is State.Success) {
                        _snackbarEvent.tryEmit(Unit)
                    } else {
                        _state.value = State.Error(error)
                    }
                },
                ifRight = { newAdData ->
                    _state.value = newAdData.clientMessage?.let { State.Message(it) }
                        ?: run {
                            pulseTrackerHelper.track(AdInputTracking.trackViewMarkets())
                            State.Success(data = newAdData)
                        }
                },
            )
        }
    }

    fun showErrorSnackbar() {
        val visuals = FinnSnackbarVisuals(
            message = resourceProvider.getString(R.string.new_add_drafts_error),
            actionLabel = resourceProvider.getString(no.fenrivex.dna.R.string.try_again),
            withDismissAction = true,
            duration = SnackbarDuration.Long,
            type = FinnSnackbarType.Error
        )
        viewModelScope.launch {
            // Suspends until the snackbar ends. Only the try-again action refetches, and a
            // dismissal does nothing.
            when (snackbarHostState.showFinnSnackbar(visuals)) {
                SnackbarResult.Dismissed -> {
                }
                SnackbarResult.ActionPerformed -> getDraftsAndMarkets()
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing the login observer stops it from calling back into this ViewModel after it is
        // cleared.
        subscriptions.clear()
    }
}

/*
 * Drives the new-ad entry screen by publishing a State through a StateFlow. load subscribes to
 * login state: a logged-out emission sets LoggedOut, and a logged-in one starts
 * getDraftsAndMarkets, which sets Message, Success or Error from the use case result. Once Success
 * is shown, a later fetch failure keeps it and emits a one-shot snackbarEvent instead.
 * showErrorSnackbar shows an error snackbar whose action reruns the fetch. The login subscription
 * is held in a CompositeDisposable that is cleared on each load and in onCleared.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.newad.composables

import android.net.Uri

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarResult
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.oblera.nmp.foundation.adinput.entrypoints.R
import com.oblera.nmp.foundation.adinput.entrypoints.newad.NewAdArgs
import com.oblera.nmp.foundation.adinput.entrypoints.newad.state.State
import com.oblera.nmp.foundation.adinput.managead.AdInputTracking

import io.reactivex.disposables.CompositeDisposable

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState
import no.fenrivex.android.ui.snackbar.FinnSnackbarType
import no.fenrivex.android.ui.snackbar.FinnSnackbarVisuals
import no.fenrivex.android.util.ResourceProvider
import no.fenrivex.authdata.LoginState
import no.fenrivex.dna.R as DnaR

internal class NewAdViewModel(
  private val loginState: LoginState,
  private val useCase: NewAdUseCase,
  private val savedStateHandle: SavedStateHandle,
  private val pulseTrackerHelper: PulseTrackerHelper,
  private val resourceProvider: ResourceProvider,
) : ViewModel() {
  val snackbarHostState: FinnSnackbarHostState = FinnSnackbarHostState()
  private val subscriptions = CompositeDisposable()
  /**
   * There is no replay and one buffer slot with DROP_OLDEST, so tryEmit never suspends or fails.
   * An emission made while nothing collects is not kept.
   */
  private val _snackbarEvent =
    MutableSharedFlow<Unit>(replay = 0, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
  val snackbarEvent = _snackbarEvent.asSharedFlow()

  /**
   * Stays Loading until load or a fetch result replaces it.
   */
  private val _state = MutableStateFlow<State>(State.Loading)
  val state: StateFlow<State> = _state
  /**
   * Read from the saved arguments under "newAdArgs" on every access. It falls back to an empty
   * list when the arguments or their images are absent.
   */
  val selectedImages: List<Uri>
    get() = savedStateHandle.get<NewAdArgs>("newAdArgs")?.selectedImages ?: emptyList()

  fun load() {
    // A reload keeps a Success that is already shown instead of resetting the screen to Loading.
    if (state.value !is State.Success) {
      _state.value = State.Loading
    }
    // Drops the previous login observer so that repeated load calls do not stack observers that
    // would each start a fetch.
    subscriptions.clear()
    subscriptions.add(
      loginState.observeOnMain { loggedIn ->
        if (loggedIn) {
          // This runs on every logged-in emission, so each such emission starts a new fetch.
          getDraftsAndMarkets()
        } else {
          _state.value = State.LoggedOut
        }
      },
    )
  }

  fun getDraftsAndMarkets() {
    viewModelScope.launch {
      useCase
        .getDraftsAndMarkets()
        .fold(
          {
            // A failure while content is shown keeps that content and only signals a snackbar.
            // Without content, the state becomes Error.
            if (_state.value is State.Success) {
              _snackbarEvent.tryEmit(Unit)
            } else {
              _state.value = State.Error(it)
            }
          },
          { newAdData ->
            _state.value =
              if (newAdData.clientMessage != null) {
                State.Message(newAdData.clientMessage)
              } else {
                pulseTrackerHelper.track(AdInputTracking.trackViewMarkets())
                State.Success(
                  data = newAdData,
                )
              }
          },
        )
    }
  }

  fun showErrorSnackbar() {
    val visuals =
      FinnSnackbarVisuals(
        message = resourceProvider.getString(R.string.new_add_drafts_error),
        actionLabel = resourceProvider.getString(DnaR.string.try_again),
        withDismissAction = true,
        duration = SnackbarDuration.Long,
        type = FinnSnackbarType.Error,
      )
    // showFinnSnackbar suspends until the snackbar is dismissed or its action is tapped, so it
    // runs inside viewModelScope.
    viewModelScope.launch {
      when (snackbarHostState.showFinnSnackbar(visuals)) {
        SnackbarResult.Dismissed -> {
          // no-op
        }
        SnackbarResult.ActionPerformed -> {
          // The try-again action reruns only the fetch; the login subscription is left as it is.
          getDraftsAndMarkets()
        }
      }
    }
  }

  override fun onCleared() {
    super.onCleared()
    // Ends the login observation so that no fetch starts after the ViewModel is gone.
    subscriptions.clear()
  }
}

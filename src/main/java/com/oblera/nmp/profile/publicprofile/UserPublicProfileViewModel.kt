package com.oblera.nmp.profile.publicprofile

import androidx.compose.material3.SnackbarResult
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.profile.publicprofile.ui.NavigationEvent
import com.oblera.nmp.profile.publicprofile.ui.ProfileState
import com.oblera.nmp.profile.publicprofile.ui.PublicProfileEvent
import com.oblera.nmp.profile.publicprofile.ui.PublicProfileReducer
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState
import no.fenrivex.android.ui.snackbar.FinnSnackbarVisuals

/** Runs the public profile of [userId]: each event goes through the processor, each result through the reducer. */
class UserPublicProfileViewModel(
    private val reducer: PublicProfileReducer,
    userId: String,
    private val eventProcessor: PublicProfileEventProcessor,
) : ViewModel() {

    private val _state = MutableStateFlow(ProfileState(userId = userId))
    val state: StateFlow<ProfileState> = _state

    val snackbarHostState = FinnSnackbarHostState()

    private val verifyUser = Channel<Unit>(Channel.CONFLATED)

    /** One item each time the user is to verify with EiD. */
    val verifyUserEvents: Flow<Unit> = verifyUser.receiveAsFlow()

    fun onEvent(event: PublicProfileEvent) {
        viewModelScope.launch {
            eventProcessor.process(event).collect { result ->
                if (result == NavigationEvent.NavigateToEidVerification) verifyUser.send(Unit)
                _state.update { reducer.reduce(it, result) }
            }
        }
    }

    /** Shows the state's snackbar, runs its retry event when its action is tapped, then dismisses it. */
    suspend fun showSnackbar(state: ProfileState, message: String?, generalError: String, actionLabel: String?) {
        val snackbarState = state.snackbarState ?: return
        val result = snackbarHostState.showFinnSnackbar(FinnSnackbarVisuals(message ?: generalError, actionLabel))
        if (result == SnackbarResult.ActionPerformed) snackbarState.retryEvent?.let(::onEvent)
        onEvent(PublicProfileEvent.SnackbarDismissed)
    }

    /** After EiD verification the profile loads again. */
    fun onUserVerified() = onEvent(PublicProfileEvent.LoadAll(state.value.userId))
}

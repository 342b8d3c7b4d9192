/*
 * Holds the challenge page's state. It reads the challenge's details link from saved state, loads
 * it at once, and publishes Loading, Success or Error through one flow, with a separate flag for
 * the pull-to-refresh indicator. Refresh keeps the current content on screen until the new result
 * lands, while retry shows Loading first; both use the same load.
 */
package com.oblera.nmp.growth.rewardscenter.challengedetails

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.growth.data.ChallengeDetailsResponse
import com.oblera.nmp.growth.repositories.RewardCenterRepository
import com.oblera.nmp.growth.tracking.GrowthTracking
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.ui.components.compose.result.State

/** A challenge's page as the screen shows it. */
data class ChallengeDetailsData(val content: ChallengeDetailsResponse)

/** Loads the challenge that the page's challengeId argument (its details link) names. */
class ChallengeDetailsViewModel(
    savedStateHandle: SavedStateHandle,
    private val repository: RewardCenterRepository,
    private val pulseTrackerHelper: PulseTrackerHelper,
) : ViewModel() {
    /**
     * Throws IllegalStateException while the view model is being built if the argument is missing,
     * so the page cannot exist without a challenge.
     */
    private val challengeId: String = checkNotNull(savedStateHandle[ChallengeDetailsFragment.CHALLENGE_ID])

    private val _state = MutableStateFlow<State<ChallengeDetailsData>>(State.Loading)
    val state: StateFlow<State<ChallengeDetailsData>> = _state

    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing

    init {
        load()
    }

    /**
     * Failures are caught into State.Error. onDone runs after the state is set, which is how
     * refresh clears its flag.
     */
    private fun load(onDone: () -> Unit = {}) {
        viewModelScope.launch {
            _state.value = runCatching { repository.getChallengeDetails(challengeId) }
                .fold({ State.Success(ChallengeDetailsData(it)) }, { State.Error(it) })
            onDone()
        }
    }

    fun refresh() {
        _isRefreshing.value = true
        load { _isRefreshing.value = false }
    }

    fun retry() {
        _state.value = State.Loading
        load()
    }

    /**
     * On success the URL goes to openUrl; on failure the throwable goes to showErrorMessage.
     */
    fun getItemCreationUrl(showErrorMessage: (Throwable) -> Unit, openUrl: (String) -> Unit) {
        viewModelScope.launch {
            runCatching { repository.getItemCreationUrl() }.fold(openUrl, showErrorMessage)
        }
    }

    fun trackAdClicked(id: String, text: String) = pulseTrackerHelper.track(GrowthTracking.trackClickChallengeCta(id, text))
}

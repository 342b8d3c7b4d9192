/*
 * Holds the rewards centre screen's state and starts loading it as soon as the view model is
 * built. The result is published as Loading, Success or Error through one state flow, and a
 * separate flag drives the pull-to-refresh indicator. Refresh and retry both go through the same
 * private load; they differ only in whether the shown content is first replaced by Loading. The
 * onboarding flag lives in the private shared preferences file "growth", and tracking calls pass
 * straight to the Pulse helper.
 */
package com.oblera.nmp.growth.rewardscenter

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.growth.data.RewardsCenterResponse
import com.oblera.nmp.growth.data.TrendingItem
import com.oblera.nmp.growth.repositories.RewardCenterRepository
import com.oblera.nmp.growth.tracking.GrowthTracking
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.ui.components.compose.result.State

/** The rewards centre's content as the screen shows it. */
data class RewardsCenterData(val content: RewardsCenterResponse)

/**
 * Loads the rewards centre, refreshes it on a pull, and keeps whether the user has seen the
 * onboarding.
 */
class RewardsCenterViewModel(
    private val repository: RewardCenterRepository,
    private val pulseTrackerHelper: PulseTrackerHelper,
    context: Context,
) : ViewModel() {
    private val preferences = context.getSharedPreferences(GROWTH_PREFERENCES, Context.MODE_PRIVATE)

    private val _state = MutableStateFlow<State<RewardsCenterData>>(State.Loading)
    val state: StateFlow<State<RewardsCenterData>> = _state

    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing

    init {
        load()
    }

    /**
     * Each call starts its own coroutine. A failure from the repository is caught and becomes
     * State.Error instead of escaping. onDone runs only after the new state is set, so the
     * refreshing flag drops together with the new content.
     */
    private fun load(onDone: () -> Unit = {}) {
        viewModelScope.launch {
            _state.value = runCatching { repository.getRewardsCenter() }
                .fold({ State.Success(RewardsCenterData(it)) }, { State.Error(it) })
            onDone()
        }
    }

    /** Loads again behind the pull-to-refresh indicator, keeping what is shown meanwhile. */
    fun refresh() {
        _isRefreshing.value = true
        load { _isRefreshing.value = false }
    }

    /** Loads again from the loading state. */
    fun retry() {
        _state.value = State.Loading
        load()
    }

    /**
     * Returns true until hideOnboardingModal has stored the flag; a missing key counts as not
     * seen.
     */
    fun showOnboardingModal(): Boolean = !preferences.getBoolean(ONBOARDING_SEEN, false)

    fun hideOnboardingModal() {
        preferences.edit().putBoolean(ONBOARDING_SEEN, true).apply()
    }

    fun trackPulseEvent(event: PulseEvent) = pulseTrackerHelper.track(event)

    fun trackTrendingItemBtnClick(item: TrendingItem, url: String?) =
        trackPulseEvent(GrowthTracking.trackClickTrendingItem(item.name, url))

    /** Asks where a new listing is started. */
    fun getItemCreationUrl(onError: (Throwable) -> Unit, onSuccess: (String) -> Unit) {
        viewModelScope.launch {
            runCatching { repository.getItemCreationUrl() }.fold(onSuccess, onError)
        }
    }

    companion object {
        internal const val GROWTH_PREFERENCES = "growth"
        private const val ONBOARDING_SEEN = "rewards_center_onboarding_seen"
    }
}

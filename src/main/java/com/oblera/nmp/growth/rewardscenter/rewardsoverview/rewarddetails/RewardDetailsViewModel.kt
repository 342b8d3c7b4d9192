package com.oblera.nmp.growth.rewardscenter.rewardsoverview.rewarddetails

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.growth.data.RewardDetailsResponse
import com.oblera.nmp.growth.repositories.RewardCenterRepository
import com.oblera.nmp.growth.rewardscenter.RewardsCenterViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import no.fenrivex.ui.components.compose.result.State

/**
 * Loads one reward's details and uses the reward on the listing the user picks. Keeps whether the
 * user asked not to be asked again before a reward is used.
 */
class RewardDetailsViewModel(
    private val repository: RewardCenterRepository,
    context: Context,
) : ViewModel() {
    private val preferences = context.getSharedPreferences(RewardsCenterViewModel.GROWTH_PREFERENCES, Context.MODE_PRIVATE)

    private val _state = MutableStateFlow<State<RewardDetailsResponse>>(State.Idle)
    val state: StateFlow<State<RewardDetailsResponse>> = _state

    /** The reward last asked for; null before the first fetch. */
    var rewardId: String? = null
        private set

    fun fetchData(rewardId: String) {
        this.rewardId = rewardId
        _state.value = State.Loading
        viewModelScope.launch {
            _state.value = runCatching { repository.getRewardDetails(rewardId) }.fold({ State.Success(it) }, { State.Error(it) })
        }
    }

    /** Uses the reward on the listing [itemId]; on failure the details stay as they were and [onError] is told. */
    fun selectItem(itemId: String, onError: (Throwable) -> Unit) {
        val reward = rewardId ?: return
        viewModelScope.launch {
            runCatching { repository.selectItem(reward, itemId) }
                .onSuccess { _state.value = State.Success(it) }
                .onFailure(onError)
        }
    }

    fun showConfirmationModal(): Boolean = !preferences.getBoolean(CONFIRMATION_HIDDEN, false)

    fun hideConfirmationModal() {
        preferences.edit().putBoolean(CONFIRMATION_HIDDEN, true).apply()
    }

    fun getItemCreationUrl(onError: (Throwable) -> Unit, onSuccess: (String) -> Unit) {
        viewModelScope.launch {
            runCatching { repository.getItemCreationUrl() }.fold(onSuccess, onError)
        }
    }

    private companion object {
        const val CONFIRMATION_HIDDEN = "reward_use_confirmation_hidden"
    }
}

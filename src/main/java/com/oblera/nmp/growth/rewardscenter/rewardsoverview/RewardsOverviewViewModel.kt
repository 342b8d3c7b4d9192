package com.oblera.nmp.growth.rewardscenter.rewardsoverview

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.growth.data.RewardsOverviewResponse
import com.oblera.nmp.growth.repositories.RewardCenterRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import no.fenrivex.ui.components.compose.result.State

/** The rewards overview as the screen shows it. */
data class RewardsOverviewData(val content: RewardsOverviewResponse)

/** Loads the user's rewards, and again when a reward's details close (the reward may have been used). */
class RewardsOverviewViewModel(private val repository: RewardCenterRepository) : ViewModel() {
    private val _state = MutableStateFlow<State<RewardsOverviewData>>(State.Loading)
    val state: StateFlow<State<RewardsOverviewData>> = _state

    init {
        refresh()
    }

    fun refresh() {
        _state.value = State.Loading
        viewModelScope.launch {
            _state.value = runCatching { repository.getRewardsOverview() }
                .fold({ State.Success(RewardsOverviewData(it)) }, { State.Error(it) })
        }
    }

    fun dismiss() = refresh()
}

package com.talvimex.communication.convopicker.ui

import com.talvimex.communication.convopicker.domain.Mode
import com.talvimex.communication.convopicker.domain.UserItem

/** What the view model hands the picker for the ad: why the seller picks, and the users to pick from. */
data class ConvoPickerArgs(val id: Long, val mode: Mode)

sealed interface PickBuyerUiState {
    val mode: Mode

    data class Loading(override val mode: Mode) : PickBuyerUiState

    data class Success(val conversations: List<UserItem>, override val mode: Mode, val adId: Long) : PickBuyerUiState

    data class Error(override val mode: Mode, val throwable: Throwable) : PickBuyerUiState
}

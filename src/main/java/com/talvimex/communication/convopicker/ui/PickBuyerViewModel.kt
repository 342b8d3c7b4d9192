/*
 * Loads the conversations for one ad as soon as the view model is created and publishes the result
 * as a StateFlow that moves from Loading to either Success or Error. Retrying runs the same load
 * again. The tracking methods only send events built by ConvoPickerTracking to the Pulse tracker,
 * tagging some with the ad id from the arguments.
 */
package com.talvimex.communication.convopicker.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talvimex.communication.convopicker.data.ConvoPickerTracking
import com.talvimex.communication.convopicker.data.GetConversationsForAd
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.util.crashes.AssertUtils

class PickBuyerViewModel(
    private val args: ConvoPickerArgs,
    private val getConversationsForAd: GetConversationsForAd,
    private val pulseTrackerHelper: PulseTrackerHelper,
) : ViewModel() {
    /**
     * The state starts as Loading and carries the mode from the arguments, so the screen knows
     * which variant to show before any data arrives.
     */
    private val _uiState = MutableStateFlow<PickBuyerUiState>(PickBuyerUiState.Loading(args.mode))
    val uiState: StateFlow<PickBuyerUiState>
        get() = _uiState.asStateFlow()

    init {
        fetchConversations()
    }

    /**
     * Each call launches a new coroutine and nothing cancels an earlier one, so with overlapping
     * calls whichever finishes last sets the state.
     */
    private fun fetchConversations() {
        viewModelScope.launch {
            try {
                val convos = getConversationsForAd.getConversations(args.mode, args.id)
                _uiState.update { PickBuyerUiState.Success(convos, args.mode, args.id) }
            } catch (e: Throwable) {
                // Rethrow cancellation instead of reporting it as an error
                ensureActive()
                // Other failures are reported, then stored in the Error state along with the
                // throwable itself.
                AssertUtils.sendException(e)
                _uiState.update { PickBuyerUiState.Error(args.mode, e) }
            }
        }
    }

    /**
     * The state is not reset to Loading here, so an Error state stays visible until the new load
     * finishes.
     */
    fun retryFetchConversations() {
        fetchConversations()
    }

    fun trackSelectBuyerForReview() {
        pulseTrackerHelper.track(ConvoPickerTracking.trackSelectBuyerForReview())
    }

    fun trackClickInviteBuyerLater() {
        pulseTrackerHelper.track(ConvoPickerTracking.trackClickInviteBuyerLater())
    }

    fun trackViewInviteBuyer() {
        pulseTrackerHelper.track(ConvoPickerTracking.trackViewInviteBuyer(args.id))
    }

    /**
     * Unlike trackViewInviteBuyer, this event takes the ad id converted to a String.
     */
    fun trackViewSelectBuyerSellerForReview() {
        pulseTrackerHelper.track(
            ConvoPickerTracking.trackViewSelectBuyerSellerForReview(
                args.id.toString(),
            ),
        )
    }
}

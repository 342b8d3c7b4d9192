/*
 * Sends a rating of the interactive floor plan and closes the feedback sheet once it is sent. The
 * view model's state starts at Input, turns Loading when a send starts and becomes Sent or Error
 * from the service's Either result. The sheet collects that state, and on Sent it posts a fragment
 * result to its opener and dismisses itself.
 */
package com.oblera.nmp.realestate.itempage.feedback

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.realestateclient.floorplan.InteractiveFloorplanService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel

/** The floor-plan feedback sheet's state: the form, sending, sent, or a failed send. */
sealed interface FeedbackState {
    data object Input : FeedbackState
    data object Loading : FeedbackState
    data object Sent : FeedbackState
    data class Error(val error: Throwable) : FeedbackState
}

class InteractiveFloorplanFeedbackViewModel(
    private val service: InteractiveFloorplanService,
) : ViewModel() {
    private val _state = MutableStateFlow<FeedbackState>(FeedbackState.Input)
    val state: StateFlow<FeedbackState> = _state.asStateFlow()

    fun sendFeedback(adId: Long, rating: Int, text: String?, question: String) {
        // A send while one is running is ignored, so a double tap makes one request; from Input,
        // Sent or Error a new send starts.
        if (_state.value == FeedbackState.Loading) return
        _state.value = FeedbackState.Loading
        viewModelScope.launch {
            // A Left from the service becomes Error with its throwable and a Right becomes Sent,
            // set on the main thread that viewModelScope uses.
            _state.value = service.sendFeedback(adId, rating, text, question)
                .fold({ FeedbackState.Error(it) }, { FeedbackState.Sent })
        }
    }
}

/** Fades the sending overlay in. */
internal suspend fun loadingAnimation(alpha: Animatable<Float, AnimationVector1D>) {
    alpha.animateTo(1f, tween(durationMillis = 300))
}

/** Once the feedback is sent, tells the opener to show its thanks (FEEDBACK_RESULT_KEY) and closes the sheet. */
internal suspend fun InteractiveFloorplanBottomSheetFragment.observeFeedbackState() {
    // Collecting a StateFlow never completes, so this suspends until the calling coroutine is
    // cancelled; it first receives the current state.
    getViewModel<InteractiveFloorplanFeedbackViewModel>().state.collect { state ->
        if (state is FeedbackState.Sent) {
            setFragmentResult(
                InteractiveFloorplanBottomSheetFragment.FEEDBACK_RESULT_KEY,
                bundleOf(InteractiveFloorplanBottomSheetFragment.SHOW_SNACKBAR_SUCCESS to true)
            )
            dismiss()
        }
    }
}

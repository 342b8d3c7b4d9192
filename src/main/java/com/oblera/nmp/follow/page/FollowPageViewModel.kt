/*
 * Each onEvent call starts its own coroutine in viewModelScope. That coroutine collects the
 * processor's results and folds them into the state with reduce. The UI reads the state along with
 * the list and snackbar holders, which live as long as the view model.
 */
package com.oblera.nmp.follow.page

import androidx.compose.foundation.lazy.LazyListState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.follow.page.ui.FollowPageEvent
import com.oblera.nmp.follow.page.ui.FollowPageState
import com.oblera.nmp.follow.page.ui.reduce
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState

/** Runs the following page: each event goes through the processor, each result into the state. */
class FollowPageViewModel(
    private val eventProcessor: FollowPageEventProcessor,
    loginUserId: String?,
) : ViewModel() {
    /**
     * Only the login id is set at start; the rest takes FollowPageState's defaults, so the page
     * begins empty and not loading.
     */
    private val _state = MutableStateFlow(FollowPageState(loginUserId = loginUserId))
    val state: StateFlow<FollowPageState> = _state

    val followerListState = LazyListState()
    val followingListState = LazyListState()
    val snackbarHostState = FinnSnackbarHostState()

    fun onEvent(event: FollowPageEvent) {
        // Events are not queued, so two events run side by side. update reapplies reduce if
        // another result changed the state meanwhile, so no result is lost.
        viewModelScope.launch {
            eventProcessor.process(event).collect { result -> _state.update { it.reduce(result) } }
        }
    }
}

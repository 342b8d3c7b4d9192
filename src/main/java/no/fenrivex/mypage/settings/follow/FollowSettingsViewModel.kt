/*
 * Holds the follow settings screen state in a StateFlow that starts as loading, and keeps it in
 * step with the repository's opt-out flag, which is the inverse of allowFollowers. The opt-out is
 * fetched once, at creation. A failure ends loading and raises showError, which stays set until
 * onErrorDismissed clears it.
 */
package no.fenrivex.mypage.settings.follow

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.follow.model.FollowRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState

/** Whether others may follow the user: the follow opt-out, read and written through [followRepository]. */
class FollowSettingsViewModel(private val followRepository: FollowRepository) : ViewModel() {

    private val _state = MutableStateFlow(FollowSettingsState())
    val state: StateFlow<FollowSettingsState> = _state.asStateFlow()

    val snackbarState = FinnSnackbarHostState()

    init {
        // fold takes the failure branch first; on success, loading ends, and an opt-out of true
        // shows the switch off.
        viewModelScope.launch {
            followRepository.getOptOut().fold(
                { _state.update { it.copy(loading = false, showError = true) } },
                { optOut -> _state.update { it.copy(loading = false, allowFollowers = !optOut) } }
            )
        }
    }

    /** The switch shows [checked] at once and turns back when the server refuses it. */
    fun onCheckedChanged(checked: Boolean) {
        _state.update { it.copy(allowFollowers = checked) }
        viewModelScope.launch {
            // The repository gets the inverse: turning the switch on sends false, and a refusal
            // restores it to off and raises showError.
            followRepository.setOptOut(!checked).onLeft {
                _state.update { it.copy(allowFollowers = !checked, showError = true) }
            }
        }
    }

    fun showError() = _state.update { it.copy(showError = true) }

    fun onErrorDismissed() = _state.update { it.copy(showError = false) }
}

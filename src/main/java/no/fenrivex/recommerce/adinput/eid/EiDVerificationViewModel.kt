package no.fenrivex.recommerce.adinput.eid

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.foundation.adinput.AdInputTracking
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.recommerce.adinput.eid.service.EIDVerificationService

/**
 * The eID prompt of a recommerce ad: proceeding asks the eID precheck whether the ad's owner still
 * has to verify, and starts the eID sign-in if so or goes on to the next screen if not; cancelling
 * goes back.
 */
class EiDVerificationViewModel(
    private val eidVerificationService: EIDVerificationService,
    private val pulseTrackerHelper: PulseTrackerHelper,
    private val ioDispatcher: CoroutineDispatcher,
) : ViewModel() {

    private val _isLoading = MutableStateFlow(false)
    fun isLoading(): StateFlow<Boolean> = _isLoading

    private val _navState = MutableSharedFlow<NavigationEvent>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val navState: Flow<NavigationEvent> get() = _navState

    sealed interface NavigationEvent {
        data object GoBack : NavigationEvent
        data object StartEiDVerification : NavigationEvent
        data object GoToNextScreen : NavigationEvent
    }

    fun logEidVerificationConfirmationLaunchEvent(adId: Long) {
        pulseTrackerHelper.track(AdInputTracking.trackEidVerificationConfirmationView(adId))
    }

    /** A failed precheck starts the eID sign-in: only a decision that it is not needed skips it. */
    fun startEiDVerification(adId: Long) {
        viewModelScope.launch(ioDispatcher) {
            _isLoading.value = true
            val needed = eidVerificationService.isVerificationNeeded(adId).getOrNull()?.decision != false
            _isLoading.value = false
            _navState.tryEmit(if (needed) NavigationEvent.StartEiDVerification else NavigationEvent.GoToNextScreen)
        }
    }

    fun goBack(adId: Long) {
        _navState.tryEmit(NavigationEvent.GoBack)
    }
}

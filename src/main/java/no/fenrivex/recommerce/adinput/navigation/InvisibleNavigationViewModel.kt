package no.fenrivex.recommerce.adinput.navigation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

import no.fenrivex.recommerce.adinput.eid.service.EIDVerificationService
import no.fenrivex.recommerce.adinput.shipping.ShippingArgs

/**
 * The InvisibleNavigation is a state machine used to check pre-required steps before advancing to
 * the shipping screen. Its main function is to deal with:
 *
 * 1. Check if the user needs to go through EID. If they do, push to the EID confirmation screen.
 * 2. Advance to the shipping input screen. If user has finished EiD path, advance to shipping
 *    screen. If the user did not have to go through EiD (precheck returned unnecessary), the user
 *    also advances to shipping.
 * 3. The invisible navigation uses a single shot event via navState, which will emit either
 *    OpenEiDVerificationConfirmationScreen or ShippingScreen, depending on state.
 * 4. A "NavigationEvent.GoBack" event is emitted when the EiD verification was not completed.
 */
class InvisibleNavigationViewModel(
    private val eidVerificationService: EIDVerificationService,
    private val savedStateHandle: SavedStateHandle,
    private val ioDispatcher: CoroutineDispatcher,
) : ViewModel() {

    /**
     * This is read from the saved state on every access. It throws IllegalArgumentException when
     * "shippingArgs" is absent.
     */
    private val shippingArgs: ShippingArgs
        get() = requireNotNull(savedStateHandle.get<ShippingArgs>("shippingArgs")) { "shippingArgs not set" }
    /**
     * With replay = 1 the latest event reaches a collector that subscribes after the init launch
     * has already emitted. It is also delivered again on every re-collection. DROP_OLDEST means
     * tryEmit never fails: a newer event replaces one that was not yet taken.
     */
    private val _navState = MutableSharedFlow<NavigationEvent>(replay = 1, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val navState: Flow<NavigationEvent> get() = _navState

    init {
        // This runs once per ViewModel instance, so the check is not repeated when the UI
        // re-subscribes.
        initiateEidVerificationFlow()
    }

    sealed interface NavigationEvent {
        data class ShippingScreen(val args: ShippingArgs) : NavigationEvent
        data class OpenEiDVerificationConfirmationScreen(val adId: Long) : NavigationEvent
        data object GoBack : NavigationEvent
    }

    /**
     * Method does the following:
     *  1. checks if user needs to go through EiD, and if so starts the EiD verification.
     *  2. Otherwise advances user to shipping screen.
     */
    private fun initiateEidVerificationFlow() {
        viewModelScope.launch(ioDispatcher) {
            val adId = shippingArgs.adId
            if (isEidVerificationRequired(adId)) {
                startEidVerification()
            } else {
                goToShippingScreen()
            }
        }
    }

    /**
     * A failed call, a null result or a decision that is not true all count as not required, so
     * the user goes to shipping.
     */
    private suspend fun isEidVerificationRequired(adId: Long): Boolean {
        return eidVerificationService.isVerificationNeeded(adId)
            .getOrNull()
            ?.let {
                it.decision == true
            } ?: false
    }

    /**
     * Start/initiate the EIDVerification process for the ad.
     */
    private fun startEidVerification() = _navState.tryEmit(
        NavigationEvent.OpenEiDVerificationConfirmationScreen(shippingArgs.adId),
    )

    /**
     * Any result other than verified ends the flow with GoBack instead of shipping.
     */
    fun onEiDVerificationResult(isVerified: Boolean) {
        if (isVerified) {
            goToShippingScreen()
        } else {
            goBack()
        }
    }

    /**
     * Emits a [NavigationEvent.GoBack] to notify consumers to go back in backstack.
     */
    fun goBack() = _navState.tryEmit(NavigationEvent.GoBack)

    /**
     * Emits a [NavigationEvent.ShippingScreen] to notify consumers to enter the shipping screen.
     */
    private fun goToShippingScreen() = _navState.tryEmit(NavigationEvent.ShippingScreen(shippingArgs))
}

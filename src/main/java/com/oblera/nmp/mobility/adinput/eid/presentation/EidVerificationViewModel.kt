/*
 * Backs the eID verification screen with one-off events and a loading flag. Creating the view
 * model runs the verification check, and loading turns on while the injected use case reports
 * whether the user is verified. A verified user gets a Verified event. Otherwise loading turns off
 * and the screen waits for startEiDVerification or cancel, which each emit their own event.
 */
package com.oblera.nmp.mobility.adinput.eid.presentation

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import com.oblera.nmp.mobility.adinput.eid.domain.UseCase

@StabilityInferred(parameters = 0)
internal class EidVerificationViewModel(private val getUserVerificationStatus: UseCase<Unit, Boolean>) : ViewModel() {

    /**
     * No replay and one buffer slot that drops the oldest, so tryEmit never suspends or fails;
     * with no collector an event is simply lost.
     */
    private val _verificationState = MutableSharedFlow<VerificationEvent>(
        0,
        1,
        BufferOverflow.DROP_OLDEST
    )
    val verificationState: Flow<VerificationEvent>
        get() = _verificationState.asSharedFlow()

    private val _isLoading = MutableStateFlow<Boolean>(false)
    fun isLoading(): StateFlow<Boolean> = _isLoading

    fun cancel() {
        viewModelScope.launch {
            _verificationState.tryEmit(VerificationEvent.Cancel)
        }
    }

    init {
        initiateEidVerificationFlow()
    }

    fun initiateEidVerificationFlow() {
        viewModelScope.launch {
            _isLoading.value = true
            // A failed call counts as not verified.
            val isVerified = getUserVerificationStatus.execute(Unit).getOrElse { false }
            if (!isVerified) {
                _isLoading.value = false
            } else {
                // Suspends until a collector exists, since a Verified sent with none would be
                // lost; loading stays true on this path.
                _verificationState.subscriptionCount.first { it > 0 }
                _verificationState.emit(VerificationEvent.Verified)
            }
        }
    }

    fun startEiDVerification() {
        viewModelScope.launch {
            _verificationState.tryEmit(VerificationEvent.StartEiDVerification)
        }
    }

    sealed interface VerificationEvent {
        data object Cancel : VerificationEvent

        data object Verified : VerificationEvent

        data object StartEiDVerification : VerificationEvent
    }

}

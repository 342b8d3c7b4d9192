/*
 * Keeps one PulseEvent in a ViewModel for whoever shares it; getPulseEvent returns null until
 * setPulseEvent is called.
 */
package com.oblera.pulse.android.unicorn.mvvm.viewmodel

import androidx.lifecycle.ViewModel

import com.oblera.pulse.android.unicorn.domain.model.PulseEvent

class ViewModelShared : ViewModel() {

    private var pulseEvent: PulseEvent? = null

    fun setPulseEvent(pulseEvent: PulseEvent) {
        this.pulseEvent = pulseEvent
    }

    fun getPulseEvent(): PulseEvent? = pulseEvent
}

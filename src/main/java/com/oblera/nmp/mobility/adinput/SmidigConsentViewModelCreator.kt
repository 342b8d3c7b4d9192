/*
 * Builds a SmidigConsentViewModel for a Koin view-model definition, taking a saved-state handle,
 * the Smidig service and a tracking helper from the scope.
 */
package com.oblera.nmp.mobility.adinput

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.oblera.nmp.mobility.adinput.smidig.common.net.SmidigService
import com.oblera.nmp.mobility.adinput.smidig.consent.SmidigConsentViewModel
import no.fenrivex.android.track.PulseTrackerHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SmidigConsentViewModelCreator : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, it: ParametersHolder): ViewModel {
        // The handle comes from the scope, not from the parameters holder, so the scope must be
        // able to supply one or this lookup throws.
        val handle: SavedStateHandle = scope.get()
        val smidigService: SmidigService = scope.get()
        val trackerHelper: PulseTrackerHelper = scope.get()
        // The arguments are passed in the order the constructor declares them.
        return SmidigConsentViewModel(handle, smidigService, trackerHelper)
    }
}

/*
 * Koin definition that assembles a MotorSalesProcessEntryViewModel from four scope dependencies:
 * the legacy sales-process service, Auth, LoginState and PulseTrackerHelper.
 */
package com.oblera.nmp.mobility.itempage

import androidx.lifecycle.ViewModel

import com.oblera.nmp.mobility.itempage.motor.MotorSalesProcessEntryViewModel
import com.oblera.nmp.mobility.tjm.shared.repository.salesprocess.legacy.LegacySalesProcessService

import no.fenrivex.android.auth.Auth
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.authdata.LoginState

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MotorSalesProcessEntryViewModelDefinition : (Scope, ParametersHolder) -> ViewModel {

    /**
     * Each dependency is resolved by type when the view model is built, so all four need bindings
     * in the scope or creation fails; parameters are unused.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        return MotorSalesProcessEntryViewModel(
            legacySalesProcessService = scope.get<LegacySalesProcessService>(),
            authDataService = scope.get<Auth>(),
            loginStateService = scope.get<LoginState>(),
            trackerHelper = scope.get<PulseTrackerHelper>(),
        )
    }
}

/*
 * Koin definition that creates a DigitalReservationRepositoryImpl with no dependencies.
 */
package com.oblera.nmp.mobility.itempage

import com.oblera.nmp.mobility.itempage.digitalreservation.entrypoint.data.DigitalReservationRepositoryImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DigitalReservationRepositoryDefinition : (Scope, ParametersHolder) -> DigitalReservationRepositoryImpl {
    override fun invoke(scope: Scope, parameters: ParametersHolder): DigitalReservationRepositoryImpl {
        // Each call builds a fresh instance; whether it is shared depends on how this function is
        // registered.
        return DigitalReservationRepositoryImpl()
    }
}

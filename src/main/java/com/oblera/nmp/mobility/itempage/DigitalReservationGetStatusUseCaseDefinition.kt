/*
 * Koin definition that builds a DigitalReservationGetStatusUseCase, wiring in whichever
 * DigitalReservationRepository the scope provides.
 */
package com.oblera.nmp.mobility.itempage

import com.oblera.nmp.mobility.itempage.digitalreservation.entrypoint.domain.DigitalReservationGetStatusUseCase
import com.oblera.nmp.mobility.itempage.digitalreservation.entrypoint.domain.DigitalReservationRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DigitalReservationGetStatusUseCaseDefinition : Function2<Scope, ParametersHolder, DigitalReservationGetStatusUseCase> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): DigitalReservationGetStatusUseCase {
        // Resolves the repository by its interface type, so the scope needs a definition bound to
        // DigitalReservationRepository; parametersHolder is unused.
        return DigitalReservationGetStatusUseCase(
            digitalReservationRepository = scope.get<DigitalReservationRepository>(),
        )
    }
}

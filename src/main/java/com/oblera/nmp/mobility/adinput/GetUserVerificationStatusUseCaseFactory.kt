/*
 * Koin definition assembling GetUserVerificationStatusUseCase from an EidVerificationRepository
 * and a UserProfileRepository, the type that UserProfileRepositoryFactory builds.
 */
package com.oblera.nmp.mobility.adinput

import com.oblera.nmp.mobility.adinput.eid.domain.EidVerificationRepository
import com.oblera.nmp.mobility.adinput.eid.domain.GetUserVerificationStatusUseCase

import no.fenrivex.userdata.UserProfileRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GetUserVerificationStatusUseCaseFactory : (Scope, ParametersHolder) -> GetUserVerificationStatusUseCase {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetUserVerificationStatusUseCase {
        // Both are resolved by type alone at each invocation, and the repository is requested
        // through the EidVerificationRepository interface, so that exact type must be bound.
        return GetUserVerificationStatusUseCase(scope.get<EidVerificationRepository>(), scope.get<UserProfileRepository>())
    }
}

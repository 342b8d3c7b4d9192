/*
 * Koin definition that builds UserProfileRepository from TrustProfileService and LoginState.
 * GetUserVerificationStatusUseCaseFactory resolves this type.
 */
package com.oblera.nmp.mobility.adinput

import no.fenrivex.authdata.LoginState
import no.fenrivex.userdata.TrustProfileService
import no.fenrivex.userdata.UserProfileRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class UserProfileRepositoryFactory: (Scope, ParametersHolder) -> UserProfileRepository {
    override fun invoke(scope: Scope, parameters: ParametersHolder): UserProfileRepository {
        // Both are resolved without qualifiers each time this runs, so one default binding per
        // type must be visible.
        return UserProfileRepository(scope.get<TrustProfileService>(), scope.get<LoginState>())
    }
}

/*
 * Koin factory that builds a UserVisibilityUseCase from a ProfileOrcService resolved in the
 * calling scope, ignoring any passed parameters.
 */
package no.fenrivex.bap.koin

import com.oblera.nmp.trust.service.ProfileOrcService
import no.fenrivex.bap.usecase.UserVisibilityUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class UserVisibilityUseCaseFactory : Function2<Scope, ParametersHolder, UserVisibilityUseCase> {
    override fun invoke(
        factory: Scope,
        it: ParametersHolder,
    ): UserVisibilityUseCase {
        // Koin throws if no ProfileOrcService definition is reachable from this scope.
        val profileOrcService = factory.get<ProfileOrcService>()
        return UserVisibilityUseCase(profileOrcService)
    }
}

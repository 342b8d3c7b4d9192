/*
 * Koin definition that builds EidVerificationRepositoryImpl around the LoginServerService found in
 * the scope.
 */
package com.oblera.nmp.mobility.adinput

import com.oblera.nmp.mobility.adinput.eid.data.EidVerificationRepositoryImpl

import no.fenrivex.android.auth.LoginServerService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class EidVerificationRepositoryFactory : (Scope, ParametersHolder) -> EidVerificationRepositoryImpl {
    override fun invoke(scope: Scope, parameters: ParametersHolder): EidVerificationRepositoryImpl {
        // LoginServerService is resolved without a qualifier, so a default binding of that type
        // must be visible from this scope.
        return EidVerificationRepositoryImpl(scope.get<LoginServerService>())
    }
}

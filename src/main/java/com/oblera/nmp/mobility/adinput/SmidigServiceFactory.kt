/*
 * Koin definition, internal to the module, that yields SmidigService as a proxy generated by the
 * Retrofit bound under the given qualifier.
 */
package com.oblera.nmp.mobility.adinput

import com.oblera.nmp.mobility.adinput.smidig.common.net.SmidigService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

import retrofit2.Retrofit

internal class SmidigServiceFactory(private val qualifier: Qualifier) : (Scope, ParametersHolder) -> SmidigService {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SmidigService {
        // The qualifier is fixed at construction, so each registration chooses its Retrofit once.
        return scope.get<Retrofit>(qualifier = qualifier).create(SmidigService::class.java)
    }
}

/*
 * Koin definition that builds a MobilityAdViewService as a Retrofit-generated client.
 */
package com.oblera.nmp.mobility.itempage

import com.oblera.nmp.mobility.itempage.models.MobilityAdViewService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

import retrofit2.Retrofit

class MobilityAdViewServiceDefinition(
    private val qualifier: Qualifier,
) : (Scope, ParametersHolder) -> MobilityAdViewService {
    /**
     * Retrofit creates the implementation from the interface's annotations, using the instance
     * found under qualifier; parameters are unused.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): MobilityAdViewService =
        scope.get<Retrofit>(qualifier = qualifier).create(MobilityAdViewService::class.java)
}

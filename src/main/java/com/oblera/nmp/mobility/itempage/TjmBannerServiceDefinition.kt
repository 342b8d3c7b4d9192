/*
 * Koin definition that builds a TjmBannerService as a Retrofit-generated client.
 */
package com.oblera.nmp.mobility.itempage

import com.oblera.nmp.mobility.itempage.motor.tjm.api.TjmBannerService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

import retrofit2.Retrofit

class TjmBannerServiceDefinition(
    private val qualifier: Qualifier,
) : (Scope, ParametersHolder) -> TjmBannerService {
    /**
     * The Retrofit is chosen by qualifier, and a missing binding fails resolution when invoke
     * runs; parameters are unused.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): TjmBannerService =
        scope.get<Retrofit>(qualifier = qualifier).create(TjmBannerService::class.java)
}

/*
 * Koin definition that builds a MobilityAdPreviewService as a Retrofit-generated client.
 */
package com.oblera.nmp.mobility.itempage

import com.oblera.nmp.mobility.itempage.preview.data.MobilityAdPreviewService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

import retrofit2.Retrofit

/**
 * qualifier selects which registered Retrofit instance backs the client; a missing binding makes
 * resolution fail when invoke runs.
 */
class MobilityAdPreviewServiceDefinition(
    private val qualifier: Qualifier,
) : (Scope, ParametersHolder) -> MobilityAdPreviewService {
    override fun invoke(scope: Scope, parameters: ParametersHolder): MobilityAdPreviewService =
        scope.get<Retrofit>(qualifier = qualifier).create(MobilityAdPreviewService::class.java)
}

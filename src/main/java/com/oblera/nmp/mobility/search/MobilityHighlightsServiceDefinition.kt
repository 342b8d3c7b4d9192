package com.oblera.nmp.mobility.search

import com.oblera.nmp.mobility.search.highlights.data.MobilityHighlightsService
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/**
 * Koin definition for MobilityHighlightsService.
 * Creates the service from the Retrofit instance bound to [qualifier].
 */
class MobilityHighlightsServiceDefinition(
    private val qualifier: Qualifier,
) : Function2<Scope, ParametersHolder, Any> {

    /**
     * The qualifier selects the Retrofit instance, so its base URL and converters apply to every
     * MobilityHighlightsService call.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Any =
        scope.get<Retrofit>(qualifier).create(MobilityHighlightsService::class.java)
}

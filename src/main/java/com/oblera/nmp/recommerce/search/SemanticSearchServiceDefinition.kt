/*
 * Koin definition that has Retrofit generate a SemanticSearchService implementation from the
 * Retrofit instance bound under the given qualifier.
 */
package com.oblera.nmp.recommerce.search

import com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch.SemanticSearchService
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/**
 * The qualifier is fixed at construction. If no Retrofit binding matches it, get throws and no
 * service is created.
 */
internal class SemanticSearchServiceDefinition(
    private val qualifier: Qualifier
) : Function2<Scope, ParametersHolder, SemanticSearchService> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        scope.get<Retrofit>(qualifier = qualifier).create(SemanticSearchService::class.java)
}

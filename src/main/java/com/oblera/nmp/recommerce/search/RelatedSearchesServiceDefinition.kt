/*
 * Koin definition that turns a qualified Retrofit instance into a generated RelatedSearchesService
 * implementation.
 */
package com.oblera.nmp.recommerce.search

import com.oblera.nmp.recommerce.search.semanticsearch.data.relatedsearches.RelatedSearchesService
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/**
 * The qualifier chooses which Retrofit binding is used, so the service takes that instance's base
 * URL and converters. If no matching binding exists, get throws.
 */
internal class RelatedSearchesServiceDefinition(
    private val qualifier: Qualifier
) : Function2<Scope, ParametersHolder, RelatedSearchesService> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        scope.get<Retrofit>(qualifier = qualifier).create(RelatedSearchesService::class.java)
}

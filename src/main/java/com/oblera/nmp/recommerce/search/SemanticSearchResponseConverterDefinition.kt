package com.oblera.nmp.recommerce.search

import android.content.Context
import com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch.SemanticSearchResponseConverterImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory for the semantic search response converter.
 */
val SemanticSearchResponseConverterDefinition: Scope.(ParametersHolder) -> SemanticSearchResponseConverterImpl =
    { SemanticSearchResponseConverterImpl(get<Context>()) }

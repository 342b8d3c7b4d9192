package com.oblera.nmp.recommerce.search

import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.mappers.SemanticSearchResultViewMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory for the semantic search result view mapper.
 */
val SemanticSearchResultViewMapperDefinition: Scope.(ParametersHolder) -> SemanticSearchResultViewMapper =
    { SemanticSearchResultViewMapper() }

package com.oblera.nmp.recommerce.search

import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.mappers.SemanticSearchErrorViewStateMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory for the semantic search error view state mapper.
 */
val SemanticSearchErrorViewStateMapperDefinition: Scope.(ParametersHolder) -> SemanticSearchErrorViewStateMapper =
    { SemanticSearchErrorViewStateMapper() }

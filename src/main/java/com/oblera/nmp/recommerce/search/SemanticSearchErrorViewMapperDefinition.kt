package com.oblera.nmp.recommerce.search

import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.mappers.SemanticSearchErrorViewMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory for the semantic search error view mapper.
 */
val SemanticSearchErrorViewMapperDefinition: Scope.(ParametersHolder) -> SemanticSearchErrorViewMapper =
    { SemanticSearchErrorViewMapper() }

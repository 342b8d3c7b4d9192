package com.oblera.nmp.recommerce.search

import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.relatedsearches.mappers.RelatedSearchesEntryPointViewMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory for the related searches entry point view mapper.
 */
val RelatedSearchesEntryPointViewMapperDefinition: Scope.(ParametersHolder) -> RelatedSearchesEntryPointViewMapper =
    { RelatedSearchesEntryPointViewMapper() }

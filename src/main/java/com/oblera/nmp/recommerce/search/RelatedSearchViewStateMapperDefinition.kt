package com.oblera.nmp.recommerce.search

import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.relatedsearches.mappers.RelatedSearchViewStateMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory for the related search view state mapper.
 */
val RelatedSearchViewStateMapperDefinition: Scope.(ParametersHolder) -> RelatedSearchViewStateMapper =
    { RelatedSearchViewStateMapper() }

package com.oblera.nmp.recommerce.search

import com.oblera.nmp.recommerce.search.ui.cell.RecommerceSearchResultViewStateMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory for the recommerce search result view state mapper.
 */
val RecommerceSearchResultViewStateMapperDefinition: Scope.(ParametersHolder) -> RecommerceSearchResultViewStateMapper =
    { RecommerceSearchResultViewStateMapper() }

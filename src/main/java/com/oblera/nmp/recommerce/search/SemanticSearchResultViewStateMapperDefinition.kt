package com.oblera.nmp.recommerce.search

import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.mappers.SemanticSearchResultViewStateMapper
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.relatedsearches.mappers.RelatedSearchViewStateMapper
import com.oblera.nmp.recommerce.search.ui.cell.RecommerceSearchResultViewStateMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory for the semantic search result view state mapper.
 */
val SemanticSearchResultViewStateMapperDefinition: Scope.(ParametersHolder) -> SemanticSearchResultViewStateMapper =
    {
        SemanticSearchResultViewStateMapper(
            get<RelatedSearchViewStateMapper>(),
            get<RecommerceSearchResultViewStateMapper>()
        )
    }

/*
 * Assembles the mobility search repository from four scoped collaborators: the shared search
 * repository, a quest entry mapper, the highlights repository and the feature flags.
 */
package com.oblera.nmp.mobility.search

import com.oblera.nmp.foundation.search.data.SearchRepository
import com.oblera.nmp.mobility.featureflags.FeatureFlags
import com.oblera.nmp.mobility.search.highlights.domain.MobilityHighlightsRepository
import com.oblera.nmp.mobility.search.searchresults.data.MobilitySearchQuestEntryMapper
import com.oblera.nmp.mobility.search.searchresults.data.MobilitySearchRepositoryImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MobilitySearchRepositoryImplDefinition : (Scope, ParametersHolder) -> Any {
    /**
     * Arguments are passed by name, so their order does not matter. Each is resolved with
     * scope.get, which fails if its binding is absent.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any =
        MobilitySearchRepositoryImpl(
            searchQuestRepository = scope.get<SearchRepository>(),
            searchQuestEntryMapper = scope.get<MobilitySearchQuestEntryMapper>(),
            highlightsRepository = scope.get<MobilityHighlightsRepository>(),
            featureFlags = scope.get<FeatureFlags>()
        )
}

/*
 * Builds a MobilityMapResultItemContentProvider and hands it the SearchQuestCellMapper registered
 * in the Koin scope.
 */
package com.oblera.nmp.mobility.search

import com.oblera.nmp.mobility.search.map.MobilityMapResultItemContentProvider
import com.oblera.nmp.mobility.search.mapper.cell.SearchQuestCellMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MobilityMapResultItemContentProviderFactory(): (Scope, ParametersHolder) -> MobilityMapResultItemContentProvider {
    /**
     * The mapper is looked up again on each call, and a missing definition makes that lookup
     * throw.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): MobilityMapResultItemContentProvider = MobilityMapResultItemContentProvider(
        searchQuestCellMapper = scope.get<SearchQuestCellMapper>()
    )
}

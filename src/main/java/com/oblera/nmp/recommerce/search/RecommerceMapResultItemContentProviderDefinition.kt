/*
 * Koin definition function that builds the map result item content provider around the view state
 * mapper resolved from the scope.
 */
package com.oblera.nmp.recommerce.search

import com.oblera.nmp.recommerce.search.map.RecommerceMapResultItemContentProvider
import com.oblera.nmp.recommerce.search.ui.cell.RecommerceSearchResultViewStateMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class RecommerceMapResultItemContentProviderDefinition :
    Function2<Scope, ParametersHolder, Any> {
    override fun invoke(
        scoped: Scope,
        it: ParametersHolder
    ): Any {
        // The parameters holder is unused, and each call builds a fresh provider.
        return RecommerceMapResultItemContentProvider(
            scoped.get<RecommerceSearchResultViewStateMapper>(),
        )
    }
}

/*
 * Builds a SavedSearchesHandler from the scope's SavedSearchesPreviewRepository and
 * SavedSearchesViewStateMapper, ignoring the parameters holder.
 */
package com.oblera.nmp.frontpage.di

import com.oblera.nmp.frontpage.domain.datainterfaces.SavedSearchesPreviewRepository
import com.oblera.nmp.frontpage.ui.components.savedsearches.SavedSearchesHandler
import com.oblera.nmp.frontpage.ui.components.savedsearches.SavedSearchesViewStateMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SavedSearchesHandlerFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(
        scope: Scope,
        it: ParametersHolder,
    ): Any {
        // Arguments follow the handler's constructor order, repository then mapper; both are
        // resolved on each call.
        return SavedSearchesHandler(
            scope.get<SavedSearchesPreviewRepository>(),
            scope.get<SavedSearchesViewStateMapper>(),
        )
    }
}

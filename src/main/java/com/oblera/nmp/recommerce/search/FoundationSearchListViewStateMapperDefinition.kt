/*
 * Creates a FoundationSearchListViewStateMapper for Koin, resolving both of its constructor
 * arguments from the scope.
 */
package com.oblera.nmp.recommerce.search

import com.oblera.nmp.foundation.search.list.FoundationSearchListViewStateMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Type safe scoped declaration of [com.oblera.nmp.foundation.search.list.FoundationSearchListViewStateMapper]
 */
internal class FoundationSearchListViewStateMapperDefinition : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
        // Both arguments are positional, so each get takes its type from the constructor's
        // parameter order, and reordering that constructor changes what is resolved.
        return FoundationSearchListViewStateMapper(
            scope.get(),
            scope.get(),
        )
    }
}

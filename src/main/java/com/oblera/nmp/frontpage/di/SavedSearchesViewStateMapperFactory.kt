/*
 * Produces a new SavedSearchesViewStateMapper on each call without touching the scope or the
 * passed parameters.
 */
package com.oblera.nmp.frontpage.di

import com.oblera.nmp.frontpage.ui.components.savedsearches.SavedSearchesViewStateMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SavedSearchesViewStateMapperFactory : Function2<Scope, ParametersHolder, Any> by { _, _ ->
    SavedSearchesViewStateMapper()
}

/*
 * Supplies the search container ViewModel, typed as ViewModel rather than Any as in the other
 * definitions here. It is created without dependencies and ignores the parameters.
 */
package com.oblera.nmp.mobility.search

import androidx.lifecycle.ViewModel

import com.oblera.nmp.mobility.search.container.MobilitySearchContainerViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MobilitySearchContainerViewModelDefinition : (Scope, ParametersHolder) -> ViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel =
        MobilitySearchContainerViewModel()
}

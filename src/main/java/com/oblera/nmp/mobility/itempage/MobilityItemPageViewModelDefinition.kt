/*
 * Koin definition that creates a MobilityItemPageViewModel with no injected dependencies.
 */
package com.oblera.nmp.mobility.itempage

import androidx.lifecycle.ViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The result is typed as ViewModel, so callers receive the base type.
 */
class MobilityItemPageViewModelDefinition : (Scope, ParametersHolder) -> ViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        return MobilityItemPageViewModel()
    }
}

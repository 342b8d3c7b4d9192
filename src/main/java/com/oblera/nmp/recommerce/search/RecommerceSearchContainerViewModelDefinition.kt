/*
 * Koin definition that creates a RecommerceSearchContainerViewModel with its no-argument
 * constructor.
 */
package com.oblera.nmp.recommerce.search

import androidx.lifecycle.ViewModel
import com.oblera.nmp.recommerce.search.container.RecommerceSearchContainerViewModel
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The declared result is the base ViewModel type, so code resolving through this definition gets
 * the instance typed as ViewModel.
 */
internal class RecommerceSearchContainerViewModelDefinition :
    Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        RecommerceSearchContainerViewModel()
}

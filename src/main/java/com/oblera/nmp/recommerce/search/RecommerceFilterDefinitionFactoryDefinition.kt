/*
 * Koin definition that returns a new RecommerceFilterDefinitionFactory, built with no arguments
 * and with nothing read from the scope.
 */
package com.oblera.nmp.recommerce.search

import com.oblera.nmp.recommerce.search.filter.RecommerceFilterDefinitionFactory
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class RecommerceFilterDefinitionFactoryDefinition : Function2<Scope, ParametersHolder, RecommerceFilterDefinitionFactory> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = RecommerceFilterDefinitionFactory()
}

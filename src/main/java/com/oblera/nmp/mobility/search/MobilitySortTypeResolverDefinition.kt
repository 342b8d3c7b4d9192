/*
 * Returns a new MobilitySortTypeResolver on each invocation, since it needs nothing from the scope
 * and reads no Koin parameters.
 */
package com.oblera.nmp.mobility.search

import com.oblera.nmp.mobility.search.sort.MobilitySortTypeResolver

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MobilitySortTypeResolverDefinition : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any =
        MobilitySortTypeResolver()
}

/*
 * Koin definition that returns a new RecommerceSortTypeResolver on each invocation, built without
 * taking any arguments from the scope.
 */
package com.oblera.nmp.recommerce.search

import com.oblera.nmp.recommerce.search.sort.RecommerceSortTypeResolver
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class RecommerceSortTypeResolverDefinition : Function2<Scope, ParametersHolder, RecommerceSortTypeResolver> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = RecommerceSortTypeResolver()
}

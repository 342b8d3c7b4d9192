/*
 * Builds a DefaultFeedbackHandler for Koin by filling each of its three constructor arguments from
 * the given scope.
 */
package com.oblera.nmp.recommerce.search

import com.oblera.nmp.foundation.search.resultpage.DefaultFeedbackHandler

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DefaultFeedbackHandlerDefinition : Function2<Scope, ParametersHolder, Any> {
    /**
     * The parameters holder is ignored, and each positional get infers its type from the
     * constructor parameter it fills.
     */
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): Any = DefaultFeedbackHandler(
        scope.get(),
        scope.get(),
        scope.get(),
    )
}

/*
 * Returns a new FrontPageLoadingStateManager on each invoke, taking nothing from either the scope
 * or the parameters holder.
 */
package com.oblera.nmp.frontpage.di

import com.oblera.nmp.frontpage.ui.FrontPageLoadingStateManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class FrontPageLoadingStateManagerFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, it: ParametersHolder): Any {
        return FrontPageLoadingStateManager()
    }
}

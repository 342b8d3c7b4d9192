/*
 * Supplies a FrontPageScrollStateManager wired to the NmpLogWrapper resolved from the Koin scope,
 * ignoring parameters; building fails if no logger is registered.
 */
package com.oblera.nmp.frontpage.di

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.ui.FrontPageScrollStateManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class FrontPageScrollStateManagerFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, it: ParametersHolder): Any {
        return FrontPageScrollStateManager(scope.get<NmpLogWrapper>())
    }
}

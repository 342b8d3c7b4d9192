/*
 * Builds a FrontPageFacade from the scope's CacheFrontpageLayoutUseCase and NmpLogWrapper, passed
 * in that constructor order. Parameters are ignored, and a missing definition makes scope.get
 * throw.
 */
package com.oblera.nmp.frontpage.di

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.domain.usecases.frontpagelayout.CacheFrontpageLayoutUseCase
import com.oblera.nmp.frontpage.integration.FrontPageFacade

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class FrontPageFacadeFactory :
    Function2<Scope, ParametersHolder, Any> by
    { scope, _ ->
        FrontPageFacade(
            scope.get<CacheFrontpageLayoutUseCase>(),
            scope.get<NmpLogWrapper>(),
        )
    }

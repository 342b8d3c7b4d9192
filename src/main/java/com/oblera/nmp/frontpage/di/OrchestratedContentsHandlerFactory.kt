/*
 * Builds an OrchestratedContentsHandler from the scope's GetOrchestratedContentsUsecase and
 * OrchestratedContentsViewStateMapper.
 */
package com.oblera.nmp.frontpage.di

import com.oblera.nmp.frontpage.domain.usecases.orchestratedcontents.GetOrchestratedContentsUsecase
import com.oblera.nmp.frontpage.ui.components.orchestratedcontents.OrchestratedContentsHandler
import com.oblera.nmp.frontpage.ui.components.orchestratedcontents.OrchestratedContentsViewStateMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Both dependencies are resolved from the same scope before construction. Passed parameters are
 * ignored, and the handler is returned typed as Any.
 */
class OrchestratedContentsHandlerFactory :
    Function2<Scope, ParametersHolder, Any> by { scope, _ ->
    OrchestratedContentsHandler(
        scope.get<GetOrchestratedContentsUsecase>(),
        scope.get<OrchestratedContentsViewStateMapper>(),
    )
}

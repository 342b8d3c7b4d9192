/*
 * Produces an OrchestratedContentsViewStateMapper for Koin, and because the mapper takes no
 * constructor arguments, both invoke arguments go unused and each call builds a new one.
 */
package com.oblera.nmp.frontpage.di

import com.oblera.nmp.frontpage.ui.components.orchestratedcontents.OrchestratedContentsViewStateMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class OrchestratedContentsViewStateMapperFactory : Function2<Scope, ParametersHolder, OrchestratedContentsViewStateMapper> {
    override fun invoke(
        factory: Scope,
        params: ParametersHolder
    ) = OrchestratedContentsViewStateMapper()
}

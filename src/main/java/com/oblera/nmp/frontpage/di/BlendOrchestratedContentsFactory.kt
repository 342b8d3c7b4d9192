/*
 * Builds a BlendOrchestratedContentsUsecase from three dependencies resolved out of the Koin
 * scope, ignoring the parameters holder; the Any return type leaves the bound type to the
 * registering definition.
 */
package com.oblera.nmp.frontpage.di

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.domain.usecases.orchestratedcontents.BlendOrchestratedContentsUsecase
import com.oblera.nmp.frontpage.domain.usecases.orchestratedcontents.banners.EnrichOrRemoveBannerInlineUsecase
import com.oblera.nmp.frontpage.domain.usecases.orchestratedcontents.banners.InsertInterminglePlacementsUsecase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class BlendOrchestratedContentsFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
        // Each scope.get throws if that type has no definition in the scope, so all three must be
        // declared before this runs.
        val enrichOrRemoveBannerInlineUsecase = scope.get<EnrichOrRemoveBannerInlineUsecase>()
        val insertInterminglePlacementsUsecase = scope.get<InsertInterminglePlacementsUsecase>()
        val logger = scope.get<NmpLogWrapper>()

        return BlendOrchestratedContentsUsecase(
            enrichOrRemoveBannerInlineUsecase,
            insertInterminglePlacementsUsecase,
            logger,
        )
    }
}

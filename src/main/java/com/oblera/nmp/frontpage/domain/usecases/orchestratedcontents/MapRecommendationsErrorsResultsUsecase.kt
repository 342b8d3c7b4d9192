/*
 * Turns a RecommendationsResult into the OrchestratedContentResult that the recommendations
 * section works with, mapping each of its four cases to the matching case.
 */
package com.oblera.nmp.frontpage.domain.usecases.orchestratedcontents

import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.OrchestratedContentGenericError
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.OrchestratedContentHttpError
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.OrchestratedContentIoError
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.OrchestratedContentResult
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.OrchestratedContentSuccess
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsGenericError
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsHttpError
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsIoError
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsResult
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsSuccess

/** A failed recommendations call as the section's result; each error keeps its kind and message. */
class MapRecommendationsErrorsResultsUsecase {
    /**
     * Each branch copies its payload unchanged: the HTTP error's errorCode, the IO and generic
     * errors' message, and on success the items and header, so a null header stays null. The when
     * has no else branch, so a new RecommendationsResult subtype fails compilation until it gets a
     * branch here.
     */
    fun execute(result: RecommendationsResult): OrchestratedContentResult = when (result) {
        is RecommendationsHttpError -> OrchestratedContentHttpError(result.errorCode)
        is RecommendationsIoError -> OrchestratedContentIoError(result.error)
        is RecommendationsGenericError -> OrchestratedContentGenericError(result.error)
        is RecommendationsSuccess -> OrchestratedContentSuccess(result.items, result.header)
    }
}

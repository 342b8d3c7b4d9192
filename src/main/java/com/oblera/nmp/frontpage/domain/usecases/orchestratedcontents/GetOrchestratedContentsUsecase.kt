/*
 * Builds the frontpage's orchestrated content by fetching recommendations and banner placement
 * config concurrently, then blending or mapping the outcome. The initialBatch flag picks the
 * initial or the more-recommendations fetcher. Both fetches run as async children inside one
 * withContext scope on the injected dispatcher. A non-success recommendations result is turned
 * into an error result by the mapper. A success is passed with the banner config to the blend use
 * case.
 */
package com.oblera.nmp.frontpage.domain.usecases.orchestratedcontents

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.BannersPlacementConfigData
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.OrchestratedContentResult
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsResult
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsSuccess
import com.oblera.nmp.frontpage.domain.usecases.orchestratedcontents.banners.GetBannerInterminglesPlacementConfigUsecase
import com.oblera.nmp.frontpage.domain.usecases.orchestratedcontents.recommendations.GetInitialRecommendationsUseCase
import com.oblera.nmp.frontpage.domain.usecases.orchestratedcontents.recommendations.GetMoreRecommendationsUseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * The dispatcher defaults to Dispatchers.IO but can be injected, so tests can run both fetches on
 * a controlled dispatcher.
 */
class GetOrchestratedContentsUsecase(
    private val getInitialRecommendationsUseCase: GetInitialRecommendationsUseCase,
    private val getMoreRecommendationsUseCase: GetMoreRecommendationsUseCase,
    private val getBannerInterminglesPlacementConfigUsecase: GetBannerInterminglesPlacementConfigUsecase,
    private val mapRecommendationsErrorsResultsUsecase: MapRecommendationsErrorsResultsUsecase,
    private val blendOrchestratedContentsUsecase: BlendOrchestratedContentsUsecase,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val logger: NmpLogWrapper
) {

    /**
     * Suspends until both fetches finish. Because both are children of the same scope, an
     * exception thrown by either cancels the other and propagates out of this call.
     */
    suspend fun execute(initialBatch: Boolean): OrchestratedContentResult {
        logger.d(TAG, "${CLASS_NAME}::execute:: initialBatch: $initialBatch")

        // get recommendations lambda expression
        val getRecommendations: suspend () -> RecommendationsResult =
            if (initialBatch) {
                // get initial recommendations
                getInitialRecommendationsUseCase::execute
            } else {
                // get more recommendations
                getMoreRecommendationsUseCase::execute
            }

        // fetch recommendations and banners in parallel
        return withContext(dispatcher) {
            // Both async blocks start before either await, so the two requests overlap instead of
            // running one after the other.
            val recommendationsDeferred: Deferred<RecommendationsResult> =
                async { getRecommendations() }
            val bannersPlacementConfigDataDeferred: Deferred<BannersPlacementConfigData?> =
                async { getBannerInterminglesPlacementConfigUsecase.execute() }
            val recommendations = recommendationsDeferred.await()
            // Awaited before the success check, so even the error path waits for the banner fetch
            // to complete.
            val bannersPlacementConfigData = bannersPlacementConfigDataDeferred.await()

            // map RecommendationsResult errors into OrchestratedContentResult
            if (recommendations !is RecommendationsSuccess) {
                // The banner config is discarded on this path; only the recommendations error
                // decides the returned result.
                return@withContext mapRecommendationsErrorsResultsUsecase.execute(recommendations)
            }

            // blend options to be added to orchestrated contents
            blendOrchestratedContentsUsecase.execute(
                recommendations = recommendations,
                bannersPlacementConfigData = bannersPlacementConfigData
            )
        }
    }

    /**
     * TAG groups these log lines with the other frontpage use cases, while CLASS_NAME prefixes
     * each message.
     */
    private companion object {
        const val CLASS_NAME = "GetOrchestratedContentsUsecase"
        const val TAG = "Frontpage"
    }
}

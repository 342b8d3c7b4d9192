/*
 * Loads an ad preview by id and builds a RecommerceResult.RecommercePreview from it. The service
 * response is converted to a RecommerceAd by its response class, recommerce or legacy BAP; any
 * other ad type ends the call with a Left. User visibility is fetched concurrently while the
 * breadcrumbs are built. Legacy ads get placeholder breadcrumbs and other ads get breadcrumbs
 * derived from the response.
 */
package no.fenrivex.bap.usecase.recommerce

import android.content.Context
import arrow.core.Either
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.bap.model.AdRecommerceBreadcrumbData
import no.fenrivex.bap.model.AdRecommerceBreadcrumbListData
import no.fenrivex.bap.model.RecommerceResult
import no.fenrivex.bap.repository.AdPreviewService
import no.fenrivex.bap.usecase.UserVisibilityUseCase
import no.fenrivex.bap.util.createRecommerceBreadcrumbs
import no.fenrivex.nam2data.BapAdResponse
import no.fenrivex.nam2data.Meta
import no.fenrivex.nam2data.RecommerceAd
import no.fenrivex.nam2data.RecommerceAdResponse
import no.fenrivex.nam2data.RecommerceAdViewData
import no.fenrivex.nam2data.toAd

public class RecommercePreviewUseCaseImpl(
    private val context: Context,
    private val adPreviewService: AdPreviewService,
    private val userVisibilityUseCase: UserVisibilityUseCase,
) : RecommerceUseCase {
    override suspend fun get(
        adId: Long,
        isLoggedIn: Boolean,
    ): Either<Throwable, RecommerceResult> = supervisorScope {
        when (val response = getPreviewResponse(adId)) {
            is Either.Left -> return@supervisorScope response
            is Either.Right -> {
                val previewResponse = response.value
                val ad = previewResponse.ad
                // The error message includes the id, title, ad type and login state to identify
                // the unhandled response.
                val recommerceAd = when (ad) {
                    is RecommerceAdResponse -> ad.toAd()
                    is BapAdResponse -> ad.toAd()
                    else -> return@supervisorScope Either.Left(
                        IllegalStateException(
                            "Unhandled AD: ID: $adId - Title: ${ad.title} - AdType: ${ad.adViewType} - LoggedIn: $isLoggedIn",
                        ),
                    )
                }

                // Visibility is started before the breadcrumbs are built so both can progress
                // together. A null result from a failed profile lookup is stored as is.
                val userVisibilityDeferred = async {
                    userVisibilityUseCase.getUserVisibility(previewResponse, isLoggedIn)
                }

                val recommercePreview = RecommerceResult.RecommercePreview(
                    ad = recommerceAd,
                    meta = previewResponse.meta,
                    vertical = PulseVerticalHelper.verticalFromAdType(previewResponse.ad.adViewType),
                    breadCrumbs = if (previewResponse.isBapLegacy()) {
                        // The placeholder list holds two fixed entries with ids 1 and 2 and empty
                        // names, followed by one id-0 entry per category. For example, categories
                        // A and B give four breadcrumbs, and the collapseIndex is the ad id.
                        createMockBreadcrumbs(recommerceAd, previewResponse.meta)
                    } else {
                        createRecommerceBreadcrumbs(context, previewResponse)
                    },
                    userVisibility = userVisibilityDeferred.await(),
                )
                return@supervisorScope Either.Right(recommercePreview)
            }
        }
    }

    private suspend fun getPreviewResponse(adId: Long): Either<Throwable, RecommerceAdViewData> {
        return adPreviewService.getRecommerceAdPreview(adId)
    }

    /**
     * Legacy BAP ads are identified only by the response class of the ad.
     */
    private fun RecommerceAdViewData.isBapLegacy() = ad is BapAdResponse

    // Placeholder breadcrumbs for legacy BAP ads, built from the ad's category names
    private fun createMockBreadcrumbs(ad: RecommerceAd, meta: Meta): AdRecommerceBreadcrumbListData = AdRecommerceBreadcrumbListData(
        collapseIndex = meta.adId.toString(),
        coBeCategoryPath = "",
        breadcrumbList =
        listOf(
            AdRecommerceBreadcrumbData(id = 1, name = "", coBePath = "", relatedParameters = emptyList()),
            AdRecommerceBreadcrumbData(id = 2, name = "", coBePath = "", relatedParameters = emptyList()),
        ) + ad.categories.map { category ->
            AdRecommerceBreadcrumbData(
                id = 0,
                name = category,
                coBePath = "",
                relatedParameters = emptyList(),
            )
        },
    )
}

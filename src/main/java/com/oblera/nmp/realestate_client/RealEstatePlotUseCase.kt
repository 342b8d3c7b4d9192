/*
 * Builds a composite view of a plot ad by fetching the ad and six supplementary resources for the
 * same id concurrently. The ad lookup is required: if it fails, or the ad is not a plot, the call
 * ends with a Left. Each supplementary result is awaited afterwards, and a Left from any of those
 * services only leaves its field null.
 */
package com.oblera.nmp.realestate_client

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.oblera.nmp.realestate_client.model.breadcrumbs.BreadcrumbsDto
import com.oblera.nmp.realestate_client.model.companyprofile.CompanyProfileDto
import com.oblera.nmp.realestate_client.model.finance.FinanceLinksDto
import com.oblera.nmp.realestate_client.model.nam2.RealEstatePlotAdDto
import com.oblera.nmp.realestate_client.model.neighborhood.NeighborhoodProfileDto
import com.oblera.nmp.realestate_client.realtor.RealtorProfileDto
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class RealEstatePlotUseCase(
    // required services
    val nam2Service: Nam2RealEstateService,

    // optional services
    val companyProfileService: CompanyProfileRealEstateService,
    val breadcrumbService: BreadcrumbRealEstateService,
    val realtorService: RealtorService,
    val neighborhoodService: NeighborhoodRealEstateService,
    val floorPlanService: FloorPlanService,
    val financeService: FinanceService,
) {
    suspend fun get(adId: Long): Either<Throwable, PlotCompositeDto> {
        return coroutineScope {
            // All seven requests start before any is awaited, so they run concurrently instead of
            // one after another.
            val adDeferred = async { nam2Service.get(adId) }
            val breadcrumbsDeferred = async { breadcrumbService.get(adId) }
            val companyProfileDeferred = async { companyProfileService.get(adId) }
            val realtorProfileDeferred = async { realtorService.get(adId) }
            val neighborhoodDeferred = async { neighborhoodService.get(adId) }
            val floorPlanDeferred = async { floorPlanService.get(adId) }
            val financeDeferred = async { financeService.get(adId) }

            // Returning early here still makes coroutineScope wait for the six other requests to
            // finish before the Left is handed back.
            val adResponse = when (val adResult = adDeferred.await()) {
                is Either.Left -> return@coroutineScope adResult
                is Either.Right -> adResult.value
            }
            val ad = adResponse.ad
            val meta = adResponse.meta
            // A non-plot ad is reported as a Left holding an IllegalStateException rather than
            // thrown, so callers see one error channel.
            if (ad !is RealEstatePlotAdDto)
                return@coroutineScope IllegalStateException("Ad type should be plot").left()

            // getOrNull turns each supplementary Left into null, so a failed breadcrumb or finance
            // lookup still yields a Right composite.
            PlotCompositeDto(
                meta = meta,
                plot = ad,
                breadcrumbs = breadcrumbsDeferred.await().getOrNull(),
                companyProfile = companyProfileDeferred.await().getOrNull(),
                realtorProfile = realtorProfileDeferred.await().getOrNull(),
                neighborhoodProfile = neighborhoodDeferred.await().getOrNull(),
                floorPlan = floorPlanDeferred.await().getOrNull(),
                finance = financeDeferred.await().getOrNull()
            ).right()
        }
    }
}

/*
 * Builds a letting ad view by fetching an ad and five related profiles for one ad id in parallel,
 * then merging them into a LettingCompositeDto. The ad lookup decides the outcome: if it fails, or
 * the ad is not a letting ad, the whole result is Left, while the other lookups only add optional
 * parts.
 */
package com.oblera.nmp.realestate_client

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.oblera.nmp.realestate_client.model.nam2.RealEstateLettingAdDto
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class RealEstateLettingUseCase(
    private val nam2Service: Nam2RealEstateService,
    private val companyProfileService: CompanyProfileRealEstateService,
    private val breadcrumbService: BreadcrumbRealEstateService,
    private val realtorService: RealtorService,
    private val neighborhoodService: NeighborhoodRealEstateService,
    private val floorPlanService: FloorPlanService
) {
    /**
     * All six lookups start at once as async children before any await, so the total wait is about
     * as long as the slowest call rather than the sum of all of them.
     */
    suspend fun get(adId: Long): Either<Throwable, LettingCompositeDto> {
        return coroutineScope {
            val adDeferred = async {
                nam2Service.get(adId)
            }

            val breadcrumbs = async {
                breadcrumbService.get(adId)
            }

            val companyProfile = async {
                companyProfileService.get(adId)
            }

            val realtorProfile = async {
                realtorService.get(adId)
            }

            val neighborhoodProfile = async {
                neighborhoodService.get(adId)
            }

            val floorPlan =
                async {
                    floorPlanService.get(adId)
                }

            // Because coroutineScope waits for its children, returning a Left here still waits for
            // the five other lookups to finish.
            when (val adEither = adDeferred.await()) {
                is Either.Left -> adEither
                is Either.Right -> {
                    val ad = adEither.value.ad

                    if (ad !is RealEstateLettingAdDto) {
                        // The labelled return exits the coroutineScope block with a Left and skips
                        // building the composite.
                        return@coroutineScope IllegalStateException("Ad type should be letting").left()
                    }

                    val ads = adEither.value.meta
                    // Failed secondary lookups are tolerated and yield null parts
                    val breadcrumbsDto = breadcrumbs.await().getOrNull()
                    LettingCompositeDto(
                        ads,
                        ad,
                        companyProfile.await().getOrNull(),
                        breadcrumbsDto,
                        realtorProfile.await().getOrNull(),
                        neighborhoodProfile.await().getOrNull(),
                        floorPlan.await().getOrNull()
                    ).right()
                }
            }
        }
    }
}

/*
 * Assembles one letting ad's page data by fetching the ad and four related lookups for the same id
 * concurrently. Only a failed ad fetch, or an ad that is not a letting, makes the result a Left;
 * failed side lookups just become null fields.
 */
package com.oblera.nmp.realestate_client

import arrow.core.Either
import com.oblera.nmp.realestate_client.model.nam2.RealEstateLettingAdDto
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class RealEstateExternalLettingUseCase(
    val nam2Service: Nam2RealEstateService,
    val companyProfileService: CompanyProfileRealEstateService,
    val breadcrumbService: BreadcrumbRealEstateService,
    val realtorService: RealtorService,
    val neighborhoodService: NeighborhoodRealEstateService,
) {
    suspend fun get(
        adId: Long,
    ): Either<Throwable, ExternalLettingCompositeDto> = coroutineScope {
        // All five calls start before any await, so they run in parallel; an exception thrown (not
        // returned as Left) by any of them cancels the rest and propagates out of get.
        val ad = async { nam2Service.get(adId) }
        val breadcrumb = async { breadcrumbService.get(adId) }
        val companyProfile = async { companyProfileService.get(adId) }
        val realtorProfile = async { realtorService.get(adId) }
        val neighborhoodProfile = async { neighborhoodService.get(adId) }

        // On a Left ad, the other four calls are never awaited, but coroutineScope still waits for
        // them to finish before returning.
        return@coroutineScope when (val realEstateWrapperDto = ad.await()) {
            is Either.Left -> Either.Left(realEstateWrapperDto.value)
            is Either.Right -> {
                val ad = realEstateWrapperDto.value.ad
                if (ad is RealEstateLettingAdDto) {
                    val meta = realEstateWrapperDto.value.meta
                    // Partial results are awaited in order: breadcrumbs, company, realtor, neighborhood.
                    Either.Right(
                        ExternalLettingCompositeDto(
                            meta = meta,
                            letting = ad,
                            breadcrumbs = breadcrumb.await().getOrNull(),
                            companyProfile = companyProfile.await().getOrNull(),
                            realtorProfile = realtorProfile.await().getOrNull(),
                            neighborhoodProfile = neighborhoodProfile.await().getOrNull(),
                        )
                    )
                } else {
                    // Any other ad kind becomes a Left with this exception.
                    Either.Left(IllegalStateException("Ad type should be letting"))
                }
            }
        }
    }
}

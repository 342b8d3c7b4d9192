package com.oblera.nmp.mobility.landingpage.usecases

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.mobility.landingpage.MobilityResult
import com.oblera.nmp.mobility.landingpage.domain.mappers.TjmBannerMapper
import com.oblera.nmp.mobility.landingpage.domain.TjmLandingPageRepository
import com.oblera.nmp.mobility.landingpage.domain.models.TjmLandingPageBannerData

/**
 * UseCase for fetching tjm landing page banner data.
 * This UseCase orchestrates the repository call and domain mapping.
 *
 * @param repository The repository for fetching raw banner data (required)
 * @param isSupportedByBrand Boolean indicating whether tjm is supported by brand (required)
 * @param nmpLogWrapper Logging utility (required)
 */
class GetTjmBannerUseCase(
    private val repository: TjmLandingPageRepository,
    private val isSupportedByBrand: Boolean,
    private val nmpLogWrapper: NmpLogWrapper
) {
    /**
     * Get tjm landing page banner data by sub vertical.
     * Returns null in the following cases:
     * - When isSupportedByBrand is false (brand does not support tjm)
     * - When repository returns no banner data
     * - When repository returns Error (with logging)
     *
     * @param subVertical The sub vertical identifier
     * @return TjmLandingPageBannerData if available and supported, null otherwise
     */
    suspend operator fun invoke(subVertical: String): TjmLandingPageBannerData? {
        // Always return null if brand doesn't support tjm
        if (!isSupportedByBrand) {
            // An unsupported brand makes no repository call at all.
            return null
        }
        // A banner failure is reported only through the log. Callers treat the banner as optional
        // and cannot tell an error from "no banner".
        return when (val result = repository.getLandingPageBanner(subVertical)) {
            is MobilityResult.Success -> {
                val dto = result.data
                // A successful response with no data also yields null, the same as an unsupported
                // brand.
                if (dto != null) {
                    // The mapper receives the sub vertical alongside the dto.
                    with(TjmBannerMapper) { dto.toDomain(subVertical) }
                } else {
                    null
                }
            }

            is MobilityResult.Error -> {
                // Log the exception
                nmpLogWrapper.e("$this", result.cause)
                // Returning null instead of rethrowing
                null
            }
        }
    }
}

/*
 * Sends a vehicle's registration number and optional mileage to the tjm repository and reduces a
 * successful response to just its redirect URL.
 */
package com.oblera.nmp.mobility.landingpage.usecases

import com.oblera.nmp.mobility.landingpage.MobilityResult
import com.oblera.nmp.mobility.landingpage.domain.TjmLandingPageRepository

class GetTjmGuideUrlForVehicleUseCase(private val tjmLandingPageRepository: TjmLandingPageRepository) {
    suspend operator fun invoke(registrationNumber: String, mileage: Long?): MobilityResult<String> {

        return when (val result = tjmLandingPageRepository.postVehicleInfo(registrationNumber = registrationNumber, mileage = mileage)) {
            is MobilityResult.Success -> {
                // All other response fields are dropped, and a repository error is passed back
                // with its cause unchanged.
                MobilityResult.Success(result.data.redirectUrl)
            }

            is MobilityResult.Error -> {
                MobilityResult.Error(result.cause)
            }
        }
    }
}

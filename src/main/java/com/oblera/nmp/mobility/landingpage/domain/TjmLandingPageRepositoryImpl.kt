/*
 * Wraps two Tjm landing-page service calls: one fetches the banner for a sub-vertical and one
 * posts a vehicle's registration number and mileage. Each outcome becomes a MobilityResult. Both
 * methods run the call on Dispatchers.IO and convert any Exception into MobilityResult.Error
 * instead of letting it escape.
 */
package com.oblera.nmp.mobility.landingpage.domain

import com.oblera.nmp.mobility.landingpage.MobilityResult
import com.oblera.nmp.mobility.landingpage.api.PostVehicleInfoResponse
import com.oblera.nmp.mobility.landingpage.api.TjmLandingPageBannerResponse
import com.oblera.nmp.mobility.landingpage.api.TjmLandingPageService
import com.oblera.nmp.mobility.landingpage.api.VehicleInfoBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TjmLandingPageRepositoryImpl constructor(
    private val service: TjmLandingPageService,
) : TjmLandingPageRepository {

    override suspend fun getLandingPageBanner(subVertical: String): MobilityResult<TjmLandingPageBannerResponse> {
        return try {
            MobilityResult.Success(
                withContext(Dispatchers.IO) {
                    service.getLandingPageBanner(subVertical)
                }
            )
        } catch (exception: Exception) {
            MobilityResult.Error(exception)
        }
    }

    override suspend fun postVehicleInfo(
        registrationNumber: String,
        mileage: Long?,
    ): MobilityResult<PostVehicleInfoResponse> = try {
        // A null mileage goes into the body unchanged.
        MobilityResult.Success(
            withContext(Dispatchers.IO) {
                // The request body is built for each call from just the two arguments.
                service.postVehicleInfo(
                    VehicleInfoBody(
                        registrationNumber = registrationNumber,
                        mileage = mileage,
                    )
                )
            }
        )
    } catch (exception: Exception) {
        MobilityResult.Error(exception)
    }
}

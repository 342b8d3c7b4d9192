/*
 * Wraps the two banner calls in MobilityResult, so callers branch on Success or Error. The landing
 * page repository returns an Either instead.
 */
package com.oblera.nmp.mobility.landingpage.domain

import com.oblera.nmp.mobility.landingpage.MobilityResult
import com.oblera.nmp.mobility.landingpage.api.PostVehicleInfoResponse
import com.oblera.nmp.mobility.landingpage.api.TjmLandingPageBannerResponse

interface TjmLandingPageRepository {
    suspend fun getLandingPageBanner(subVertical: String): MobilityResult<TjmLandingPageBannerResponse>

    suspend fun postVehicleInfo(registrationNumber: String, mileage: Long?): MobilityResult<PostVehicleInfoResponse>
}

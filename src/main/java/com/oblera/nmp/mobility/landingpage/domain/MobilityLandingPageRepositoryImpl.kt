package com.oblera.nmp.mobility.landingpage.domain

import com.oblera.nmp.mobility.landingpage.MobilityResult
import com.oblera.nmp.mobility.landingpage.api.MobilityLandingPageResponse
import com.oblera.nmp.mobility.landingpage.api.MobilityLandingPageService
import no.fenrivex.android.track.pulse.PulseEnvironmentId

class MobilityLandingPageRepositoryImpl constructor(
    private val mobilityLandingPageService: MobilityLandingPageService,
    private val pulseEnvironmentId: PulseEnvironmentId,
) : MobilityLandingPageRepository {

    override suspend fun getLandingPageResponse(subVertical: String): MobilityResult<MobilityLandingPageResponse> {
        // Any Exception from the service call is returned as MobilityResult.Error instead of being
        // thrown. The aggregation profile is built from subVertical, so "car" gives
        // "android-car-browse".
        return try {
            MobilityResult.Success(
                mobilityLandingPageService.getLandingPageData(
                    pulseEnvironmentId = pulseEnvironmentId.getId().id,
                    subVertical = subVertical,
                    aggregationProfile = "android-${subVertical}-browse",
                )
            )
        } catch (exception: Exception) {
            MobilityResult.Error(exception)
        }
    }
}

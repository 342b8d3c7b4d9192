package com.oblera.nmp.mobility.landingpage.domain

import arrow.core.Either
import com.oblera.nmp.mobility.landingpage.api.MobilityLandingPageResponse
import com.oblera.nmp.mobility.landingpage.api.MobilityLandingPageService
import com.oblera.nmp.mobility.landingpage.domain.mappers.MobilityLandingPageMapper
import com.oblera.nmp.mobility.landingpage.domain.mappers.MobilityLandingPageMapper.toDomain
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityLandingPageData
import no.fenrivex.android.track.pulse.EnvironmentId
import no.fenrivex.android.track.pulse.PulseEnvironmentId

class MobilityLandingPageRepositoryImpl constructor(
    private val mobilityLandingPageService: MobilityLandingPageService,
    private val pulseEnvironmentId: PulseEnvironmentId,
) : MobilityLandingPageRepository {

    override suspend fun getLandingPageData(subVertical: String, deviceId: EnvironmentId): Either<Throwable, MobilityLandingPageData> {
        // Any Exception from the service call is returned as Left instead of being thrown. The
        // aggregation profile is built from subVertical, so "car" gives "android-car-browse".
        return try {
            Either.Right(
                mobilityLandingPageService.getLandingPageData(
                    pulseEnvironmentId = deviceId.id,
                    subVertical = subVertical,
                    aggregationProfile = "android-${subVertical}-browse",
                ).toDomain()
            )
        } catch (exception: Exception) {
            Either.Left(exception)
        }
    }

    private fun MobilityLandingPageResponse.toDomain() = MobilityLandingPageData(
        title = title,
        categories = categories?.toDomain(),
        collections = collections?.toDomain(),
        lastSearches = lastSearches?.toDomain(),
        recommendations = recommendations?.toDomain(),
        evergreenModel = evergreen,
        trackingViewEvent = tracking?.let { MobilityLandingPageMapper.mapViewEventToPulseTracking(it) },
    )
}

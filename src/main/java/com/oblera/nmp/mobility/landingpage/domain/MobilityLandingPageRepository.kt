/*
 * Loads the landing page for a sub vertical and a device id, and returns a failure as the Either's
 * left side instead of throwing it.
 */
package com.oblera.nmp.mobility.landingpage.domain

import arrow.core.Either
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityLandingPageData
import no.fenrivex.android.track.pulse.EnvironmentId

interface MobilityLandingPageRepository {
    suspend fun getLandingPageData(subVertical: String, deviceId: EnvironmentId): Either<Throwable, MobilityLandingPageData>
}

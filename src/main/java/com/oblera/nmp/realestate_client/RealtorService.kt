/*
 * Fetches a realtor profile for an ad ID. It appends the ID as a path segment to the gateway URL
 * and sets the service-routing header. Request and decoding failures return as Either.Left.
 */
package com.oblera.nmp.realestate_client

import arrow.core.Either

import com.oblera.nmp.realestate_client.realtor.RealtorProfileDto

import io.ktor.client.request.header
import io.ktor.http.appendPathSegments

class RealtorService(
    private val realEstateClient: RealEstateClient,
    private val environment: RealEstateEnvironment
) {
    suspend fun get(adId: Long): Either<Throwable, RealtorProfileDto> = realEstateClient.client.safeGet(
        urlString = environment.gwServer,
    ) {
        url { appendPathSegments(adId.toString()) }
        header("FINN-GW-SERVICE", "MEGLERPROFIL-API")
    }
}

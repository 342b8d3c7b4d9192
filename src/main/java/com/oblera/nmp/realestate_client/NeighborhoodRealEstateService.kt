/*
 * Fetches the neighborhood profile for an ad id from the gateway server and decodes it as
 * NeighborhoodProfileDto; request or decoding errors come back as Left.
 */
package com.oblera.nmp.realestate_client

import arrow.core.Either

import com.oblera.nmp.realestate_client.model.neighborhood.NeighborhoodProfileDto

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.http.appendPathSegments

class NeighborhoodRealEstateService(
    private val realEstateClient: RealEstateClient,
    private val environment: RealEstateEnvironment
) {

    suspend fun get(adId: Long): Either<Throwable, NeighborhoodProfileDto> = Either.catch {
        realEstateClient.client.get(environment.gwServer) {
            header("FINN-GW-SERVICE", "NABOLAGSPROFIL")
            url {
                appendPathSegments("getProfile")
                // The id goes in the query, not the path: id 42 gives
                // gwServer/getProfile?id=42&client=AndroidApp.
                parameters.append("id", adId.toString())
                parameters.append("client", "AndroidApp")
            }
        }.body()
    }
}

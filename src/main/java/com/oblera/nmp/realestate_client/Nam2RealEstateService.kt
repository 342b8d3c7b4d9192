/*
 * Fetches one ad by id from the gateway server and decodes the response body as AdDto; errors from
 * the request or decoding come back as Left.
 */
package com.oblera.nmp.realestate_client

import arrow.core.Either

import com.oblera.nmp.realestate_client.model.nam2.AdDto

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.http.appendPathSegments

class Nam2RealEstateService(
    private val realEstateClient: RealEstateClient,
    private val environment: RealEstateEnvironment
) {

    suspend fun get(adId: Long): Either<Throwable, AdDto> = Either.catch {
        realEstateClient.client.get(environment.gwServer) {
            url {
                // The slash splits this into two path segments, so id 42 gives gwServer/adview/42.
                appendPathSegments("adview/$adId")
            }
            header("FINN-GW-SERVICE", "NAM2")
        }.body()
    }
}

/*
 * Fetches an ad's floor plan from the gateway server and decodes it as FloorPlanDto. Request and
 * decoding failures are caught and returned as Either.Left.
 */
package com.oblera.nmp.realestate_client

import arrow.core.Either

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.http.appendPathSegments

class FloorPlanService(
    private val realEstateClient: RealEstateClient,
    private val environment: RealEstateEnvironment
) {

    /**
     * Fetches the floor plan of a real estate ad.
     */
    suspend fun get(adId: Long) = Either.catch {
        realEstateClient.client.get(environment.gwServer) {
            url {
                // The ad id is placed in the finncode segment, below any path gwServer already
                // has.
                appendPathSegments("/v1/classification/finncode/${adId}/floor-plan")
            }
            header("FINN-GW-SERVICE", "FLOORPLAN-API")
        }.body<FloorPlanDto>()
    }
}

/*
 * Fetches the finance links for an ad from the gateway server and decodes the response as
 * FinanceLinksDto. Any exception from the request or decoding is returned as Either.Left instead
 * of being thrown.
 */
package com.oblera.nmp.realestate_client

import arrow.core.Either

import com.oblera.nmp.realestate_client.model.finance.FinanceLinksDto

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.http.appendPathSegments

class FinanceService(
    private val realEstateClient: RealEstateClient,
    private val environment: RealEstateEnvironment
) {

    /**
     * Fetches the finance links for a real estate ad.
     */
    suspend fun get(adId: Long) = Either.catch {
        realEstateClient.client.get(environment.gwServer) {
            url {
                appendPathSegments("app_links/${adId}")
            }
            // The gateway header chooses the backend service, and the ad id goes into the
            // app_links path.
            header("FINN-GW-SERVICE", "FINANCE-LINKS-OBJECT-PAGE")
        }.body<FinanceLinksDto>()
    }
}

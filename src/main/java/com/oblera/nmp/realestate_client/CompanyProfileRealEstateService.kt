/*
 * Fetches the company profile for an ad from the gateway server, naming the target service in a
 * request header, and returns network or decoding failures as Left.
 */
package com.oblera.nmp.realestate_client

import arrow.core.Either

import com.oblera.nmp.realestate_client.model.companyprofile.CompanyProfileDto

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.http.appendPathSegments

class CompanyProfileRealEstateService(
    private val realEstateClient: RealEstateClient,
    private val environment: RealEstateEnvironment,
) {
    suspend fun get(adId: Long): Either<Throwable, CompanyProfileDto> {
        val client = realEstateClient.client
        val gwServer = environment.gwServer

        return Either.catch {
            client.get(gwServer) {
                url {
                    // The slash splits this into two segments, so ad 42 adds public-ad/42 after
                    // gwServer's path.
                    appendPathSegments("public-ad/$adId")
                }
                // Every request sends this service name to the gateway together with the ad path.
                header("FINN-GW-SERVICE", "COMPANY-PROFILE")
            }.body<CompanyProfileDto>()
        }
    }
}

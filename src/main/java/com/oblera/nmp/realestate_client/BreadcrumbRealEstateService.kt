/*
 * Fetches breadcrumbs for an ad from the gateway server with a GET request, decodes the body as
 * BreadcrumbsDto and returns failures as a value.
 */
package com.oblera.nmp.realestate_client

import arrow.core.Either

import com.oblera.nmp.realestate_client.model.breadcrumbs.BreadcrumbsDto

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.http.appendPathSegments

class BreadcrumbRealEstateService(
    private val realEstateClient: RealEstateClient,
    private val environment: RealEstateEnvironment,
) {
    suspend fun get(adId: Long): Either<Throwable, BreadcrumbsDto> {
        val client = realEstateClient.client
        val gwServer = environment.gwServer

        // Any non-fatal exception from the request or body decoding becomes Left instead of
        // reaching the caller.
        return Either.catch {
            client.get(gwServer) {
                url {
                    appendPathSegments("breadcrumb")
                    // For adId 42 the URL gains the breadcrumb segment and the query adid=42.
                    parameters.append("adid", adId.toString())
                }
            }.body<BreadcrumbsDto>()
        }
    }
}

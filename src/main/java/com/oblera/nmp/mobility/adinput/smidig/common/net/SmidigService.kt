/*
 * Declares the Retrofit calls the consent and sales-option screens send through the gateway, each
 * a suspend function whose result is wrapped in an arrow Either, which needs a matching call
 * adapter on the Retrofit instance. The two model fetches use fixed paths and a fixed service
 * header. The four generic calls take the service header value and the full path from the caller
 * through @Url and discard any response body by returning Unit. The DELETE call is declared with
 * @HTTP and hasBody = true because Retrofit's plain @DELETE does not accept a @Body.
 */
package com.oblera.nmp.mobility.adinput.smidig.common.net

import arrow.core.Either
import com.oblera.nmp.mobility.adinput.smidig.consent.model.ConsentModel
import com.oblera.nmp.mobility.adinput.smidig.externalsalesoption.ExternalSalesOptionsModel
import retrofit2.http.Body
import retrofit2.http.HTTP
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * All network request form the UX screen are sent via SMIDIG-Gateway
 *
 */
internal interface SmidigService {
    /**
     * These are const so they can be used inside annotation arguments, which must be compile-time
     * constants.
     */
    companion object {
        private const val MOBILE_APPS_API_SERVICE_HEADER_NAME = "FINN-GW-Service"
        private const val MOBILE_APPS_API_SERVICE = "TJM-APPS-API"
        private const val ERROR_CODE = "errorCode"
        /**
         * Header that carries layoutVersion, sent as 1 unless the caller passes another value.
         */
        private const val ACCEPT_API_LAYOUT_HEADER_NAME = "api-layout-version"
    }

    /**
     * A null registrationNumber drops the query parameter, so the request goes to the bare path.
     */
    @GET("/api/sales-options/model")
    @Headers("$MOBILE_APPS_API_SERVICE_HEADER_NAME: $MOBILE_APPS_API_SERVICE")
    suspend fun getExternalMarkets(
        @Query("registrationNumber") registrationNumber: String?
    ): Either<Throwable, ExternalSalesOptionsModel>

    /**
     * @param adId the id of the Ad
     */
    @GET("/api/ad-input-page2/model")
    @Headers("$MOBILE_APPS_API_SERVICE_HEADER_NAME: $MOBILE_APPS_API_SERVICE")
    suspend fun getSmidigConsentScreens(
        @Query("adId") adId: Long,
        @Query(ERROR_CODE) errorCode: String? = null,
        @Header(ACCEPT_API_LAYOUT_HEADER_NAME) layoutVersion: Int = 1
    ): Either<Throwable, ConsentModel>

    /**
     * Initiates an HTTP Get Request
     */
    @GET
    suspend fun smidigGetRequest(
        @Header(MOBILE_APPS_API_SERVICE_HEADER_NAME) service: String,
        @Url path: String,
        @QueryMap body: Map<String, String>
    ): Either<Throwable, Unit>

    /**
     * Initiates an HTTP Post Request
     */
    @POST
    suspend fun smidigPostRequest(
        @Header(MOBILE_APPS_API_SERVICE_HEADER_NAME) service: String,
        @Url path: String,
        @Body body: Map<String, String>
    ): Either<Throwable, Unit>

    /**
     * Initiates an HTTP Put Request
     */
    @PUT
    suspend fun smidigPutRequest(
        @Header(MOBILE_APPS_API_SERVICE_HEADER_NAME) service: String,
        @Url path: String,
        @Body body: Map<String, String>
    ): Either<Throwable, Unit>

    /**
     * Initiates an HTTP Delete Request
     */
    @HTTP(method = "DELETE", hasBody = true)
    suspend fun smidigDeleteRequest(
        @Header(MOBILE_APPS_API_SERVICE_HEADER_NAME) service: String,
        @Url path: String,
        @Body body: Map<String, String>
    ): Either<Throwable, Unit>
}

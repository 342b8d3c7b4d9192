/*
 * Retrofit API that fetches one ad's legacy action data by id, routed by a gateway service header;
 * a null response is allowed.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.managead.net

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

interface AdManagementService {

    @Headers("FINN-GW-Service: APPS-ADINPUT")
    @GET("userad/{adId}")
    suspend fun getUserAd(@Path("adId") adId: Long): LegacyAdActions?
}

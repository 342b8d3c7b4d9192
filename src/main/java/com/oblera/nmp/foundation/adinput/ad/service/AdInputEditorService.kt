package com.oblera.nmp.foundation.adinput.ad.service

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * The ad editor's service (gw, APPS-ADINPUT): an ad type's form with an ad's values (a new ad, -1: the form alone), and
 * the ad's values saved (a new ad is created by its first save). Each answer holds the ad's id, revision, redirect,
 * locked fields, metadata, predictions, problem count and values; the form's answer also its sections.
 */
@JvmSuppressWildcards
interface AdInputEditorService {
    @Headers("FINN-GW-Service: APPS-ADINPUT")
    @GET("/editor/{adType}/{adId}")
    suspend fun getEditor(@Path("adType") adType: String, @Path("adId") adId: Long): Map<String, Any?>

    @Headers("FINN-GW-Service: APPS-ADINPUT")
    @PUT("/editor/{adType}/{adId}")
    suspend fun saveValues(@Path("adType") adType: String, @Path("adId") adId: Long, @Body values: Map<String, Any?>): Map<String, Any?>
}

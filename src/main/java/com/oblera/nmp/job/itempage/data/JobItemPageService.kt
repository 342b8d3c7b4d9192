/*
 * Declares the Retrofit endpoints for the job item page: one loads a job ad, optionally with its
 * company profile; one loads contact data for an ad; one sends an email message to the ad's
 * contact. Each is a suspend call that returns an Either holding the failure or the parsed body.
 */
package com.oblera.nmp.job.itempage.data

import arrow.core.Either
import com.oblera.nmp.job.itempage.data.response.JobAdResponse
import com.oblera.nmp.job.itempage.data.response.JobContactDataResponse
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

internal interface JobItemPageService {
    /**
     * The gateway header picks the backend service. The leading slash makes this path resolve
     * against the host root, not against the base URL's path.
     */
    @Headers("FINN-GW-Service: JOB-ITEM", "Content-Type:application/json")
    @GET("/ad/v1/{adId}")
    suspend fun getAllAdInfo(
        @Path("adId") adId: Long,
        @Query("withCompanyProfile") withCompanyProfile: Boolean,
    ): Either<Throwable, JobAdResponse>

    /**
     * This path has no leading slash, so it is appended to the base URL's path. The ad id is
     * passed as a String here, not a Long.
     */
    @Headers("FINN-GW-Service: MESSAGING-AD-STORE")
    @GET("adswithcontact/{adId}")
    suspend fun getAdsWithContact(@Path("adId") adId: String): Either<Throwable, JobContactDataResponse>

    @Headers("FINN-GW-Service: ad-contact-email")
    @POST("/contact/ads/{adId}/email")
    suspend fun sendMessageToAdEmail(
        @Path("adId") adId: String,
        @Query("message") mesage: String,
        @Query("contactEmail") contactEmail: String,
        @Query("phoneNumber") phoneNumber: String? = null,
    ): Either<Throwable, Unit>
}

/*
 * Declares Retrofit HTTP calls for reading an ad's contact settings, emailing an ad's contact and
 * checking a user's access to contact info on an ad; each call sets a gateway header naming the
 * target service.
 */
package no.fenrivex.users

import io.reactivex.Completable
import io.reactivex.Single
import no.fenrivex.android.domain.AdContactConfig
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ObjectUserProfileService {

    @Headers("FINN-GW-Service: ad-contact-config")
    @GET("/contact/ads/{adId}")
    fun getContactConfig(@Path("adId") adId: Long): Single<AdContactConfig?>

    @Headers("FINN-GW-Service: ad-contact-email")
    @POST("/contact/ads/{adId}/email")
    fun sendMessage(
        @Path("adId") adId: String,
        @Query("message") mesage: String,
        @Query("contactEmail") contactEmail: String,
        @Query("phoneNumber") phoneNumber: String? = null
    ): Completable

    @Headers("FINN-GW-Service: ad-contact-email")
    @POST("/contact/ads/{adId}/email")
    suspend fun sendMessageCoroutine(
        @Path("adId") adId: String,
        @Query("message") mesage: String,
        @Query("contactEmail") contactEmail: String,
        @Query("phoneNumber") phoneNumber: String? = null
    )

    @Headers("FINN-GW-Service: CONSUMER-RISK-ASSESSMENT")
    @GET("/users/{loginId}/contact_info_access")
    fun getContactInfoAccess(@Path("loginId") loginId: Long, @Query("ad_id") adId: String): Single<String>
}

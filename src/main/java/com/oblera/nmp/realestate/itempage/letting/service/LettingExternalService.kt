package com.oblera.nmp.realestate.itempage.letting.service

import com.oblera.nmp.realestate.itempage.letting.dto.LettingExternalProfile
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

/** The rental provider's profile of an external letting (editable for the ad's owner), on the gateway. */
interface LettingExternalService {
    @Headers("FINN-GW-SERVICE: LETTING-PROFILE")
    @GET("letting-profile/{adId}")
    fun getProfile(@Path("adId") adId: Long, @Query("editable") isEditable: Boolean): Single<Response<LettingExternalProfile>>
}

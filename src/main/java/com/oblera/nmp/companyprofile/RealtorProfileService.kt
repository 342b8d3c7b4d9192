package com.oblera.nmp.companyprofile

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

/** The realtor profiles of an ad's agents (MEGLERPROFIL-API, /{adId}). */
interface RealtorProfileService {
    @Headers("FINN-GW-Service: MEGLERPROFIL-API")
    @GET("/{adId}")
    fun getRealtorProfile(@Path("adId") adId: Long): Single<RealtorProfileResponse>
}

@JsonIgnoreProperties(ignoreUnknown = true)
data class RealtorProfileResponse(val data: List<RealtorProfileInfo>? = null)

/** One realtor's profile page; its address holds the realtor's phone number. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RealtorProfileInfo(val profileUrl: String? = null)

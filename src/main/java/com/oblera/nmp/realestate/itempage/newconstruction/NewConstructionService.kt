package com.oblera.nmp.realestate.itempage.newconstruction

import com.oblera.nmp.realestate.itempage.newconstruction.model.NewConstructionAdDetail
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

/** A new-construction ad's details (a project's or a unit's), on the gateway. */
interface NewConstructionService {
    @Headers("FINN-GW-SERVICE: NEW-CONSTRUCTION")
    @GET("ad-detail/{adId}")
    fun getNewConstructionResult(@Path("adId") adId: Long): Single<Response<NewConstructionAdDetail>>
}

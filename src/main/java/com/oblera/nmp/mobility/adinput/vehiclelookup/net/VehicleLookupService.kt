/*
 * Declares Retrofit calls that look up a vehicle by ad type and registration number, then fetch a
 * variant's details by its ID; each emits one result as an Rx Single.
 */
package com.oblera.nmp.mobility.adinput.vehiclelookup.net

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

@Deprecated("Use VehicleService instead")
interface VehicleLookupService {

    @GET("/vehicle/lookup/{adType}/{regNumber}")
    @Headers("FINN-GW-Service: APPS-ADINPUT")
    fun getVehicleInformation(
        @Path("adType") adTypeId: String,
        @Path("regNumber") regNumber: String
    ): Single<VehicleLookupResult>

    @GET("/vehicle/detail/{variantId}")
    @Headers("FINN-GW-Service: APPS-ADINPUT")
    fun getVehicleDetailInformation(@Path("variantId") variantId: String): Single<Map<String, String>>
}

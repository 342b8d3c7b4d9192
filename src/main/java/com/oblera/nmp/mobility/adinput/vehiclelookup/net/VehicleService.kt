package com.oblera.nmp.mobility.adinput.vehiclelookup.net

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

/** The vehicle register lookup of ad input: what a registration number is, and the details of one of its variants. */
interface VehicleService {
    @GET("/vehicle/lookup/{adType}/{regNumber}")
    @Headers("FINN-GW-Service: APPS-ADINPUT")
    suspend fun getVehicleInfo(
        @Path("adType") adType: String,
        @Path("regNumber") licensePlate: String,
    ): Response<VehicleDataResponse>

    @GET("/vehicle/lookup/{adType}/{regNumber}/{variantId}")
    @Headers("FINN-GW-Service: APPS-ADINPUT")
    suspend fun getVehicleDetails(
        @Path("adType") adType: String,
        @Path("regNumber") licensePlate: String,
        @Path("variantId") variantId: String,
    ): Response<VehicleDataResponse>
}

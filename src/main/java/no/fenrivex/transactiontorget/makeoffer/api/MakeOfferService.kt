/*
 * Declares the Retrofit endpoints behind the make-offer flow: transaction pages, price estimates
 * and payment start on one side, and street, floor, household and postal-code lookups on the
 * other. Each method sends a fixed FINN-GW-SERVICE header with one of two values, matching its
 * group. Paths beginning with "/" resolve from the host root and drop any path in the base URL.
 * The "public/..." paths are appended to the base URL instead.
 */
package no.fenrivex.transactiontorget.makeoffer.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface MakeOfferService {

    /**
     * The POST below targets this same path. This GET reads the pages for one ad, with buyNow
     * false unless the caller sets it.
     */
    @GET("/ui/inittransaction/pages")
    @Headers("FINN-GW-SERVICE: TJT-API")
    suspend fun getInitTransaction(@Query("adId") adId: Long, @Query("buyNow") isBuyNow: Boolean = false): InitTransactionResponse

    @GET("/ui/inittransaction/priceestimate")
    @Headers("FINN-GW-SERVICE: TJT-API")
    suspend fun getTotalPriceEstimate(
        @Query("adId") adId: String,
        @Query("bid") bid: Int? = null,
        @Query("rewardId") rewardId: String? = null,
        @Query("shippingProduct") shippingProduct: String?,
        @Query("insuranceProducts") insuranceProducts: List<String>?,
    ): TotalPriceEstimateResponse

    @GET("public/addressHelper/streetSearch")
    @Headers("FINN-GW-SERVICE: ADDRESS-HELPER")
    suspend fun getStreetNames(@Query("streetName") searchText: String, @Query("limit") limit: Int = PAGE_SIZE): StreetNamesResponse

    @GET("public/addressHelper/streetNumberSearch/{streetIds}")
    @Headers("FINN-GW-SERVICE: ADDRESS-HELPER")
    suspend fun getStreetNumbers(@Path("streetIds") streetIds: String, @Query("streetNumber") streetNumber: String, @Query("limit") limit: Int = PAGE_SIZE): StreetNumbersResponse

    @GET("public/addressHelper/address/{deliveryPointId}/floors")
    @Headers("FINN-GW-SERVICE: ADDRESS-HELPER")
    suspend fun getFloors(@Path("deliveryPointId") deliveryPointId: Long): FloorsResponse

    /**
     * The two path values share one segment, so floorType "H" with floorNo 2 yields
     * .../floor/H-2/households.
     */
    @GET("public/addressHelper/address/{deliveryPointId}/floor/{floorType}-{floorNo}/households")
    @Headers("FINN-GW-SERVICE: ADDRESS-HELPER")
    suspend fun getHouseholds(
        @Path("deliveryPointId") deliveryPointId: Long,
        @Path("floorType") floorType: String,
        @Path("floorNo") floorNo: Int
    ): HouseholdsResponse

    @GET("public/postalCode/city")
    @Headers("FINN-GW-SERVICE: ADDRESS-HELPER")
    suspend fun getCityByPostalCode(@Query("postalCode") postalCode: String): CityResponse

    @Headers("FINN-GW-SERVICE: TJT-API")
    @POST("/transactions/init")
    suspend fun initPaymentTransaction(@Body values: InitPaymentTransactionRequest): InitPaymentTransactionResponse

    @Headers("FINN-GW-SERVICE: TJT-API")
    @POST("/ui/inittransaction/pages")
    suspend fun postInitTransaction(@Body initTransactionRequest: InitTransactionRequest): InitTransactionResponse

    companion object {
        /**
         * Both street searches send this as their limit.
         */
        const val PAGE_SIZE = 300
    }
}

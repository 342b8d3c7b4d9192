/*
 * Declares the suspend calls the make-offer flow makes: starting and posting a transaction,
 * address lookups by street, delivery point and postal code, starting payment, and estimating the
 * total price. Four calls return a Result, and the other five return their response directly, so
 * callers handle failures in two ways.
 */
package no.fenrivex.transactiontorget.makeoffer.api

/** The make-offer flow's calls to the transaction API and the address helper. */
interface MakeOfferRepository {
    suspend fun getInitTransaction(adId: Long, isBuyNow: Boolean): InitTransactionResponse
    suspend fun getStreetNames(searchText: String): Result<StreetNamesResponse>
    suspend fun getStreetNumbers(streetIds: String, streetNumber: String): Result<StreetNumbersResponse>
    suspend fun getFloors(deliveryPointId: Long): FloorsResponse
    suspend fun getHouseholds(deliveryPointId: Long, floorType: String, floorNo: Int): HouseholdsResponse
    suspend fun getCityByPostalCode(postalCode: String): Result<CityResponse>
    suspend fun initPaymentTransaction(formData: InitPaymentTransactionRequest): InitPaymentTransactionResponse
    suspend fun postInitTransaction(initTransactionRequest: InitTransactionRequest): InitTransactionResponse
    /**
     * Every argument but adId is nullable, so an estimate can be requested while the bid, reward,
     * shipping or insurance is still unset.
     */
    suspend fun getTotalPriceEstimate(
        adId: Long,
        bidAmount: Int?,
        rewardId: String?,
        shippingProduct: String?,
        insuranceProducts: List<String>?,
    ): Result<TotalPriceEstimateResponse>
}

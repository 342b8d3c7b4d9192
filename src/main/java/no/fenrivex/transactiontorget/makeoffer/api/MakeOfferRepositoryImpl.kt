/*
 * Adapts the Retrofit service to the repository interface by forwarding each call unchanged. The
 * street-name, street-number, postal-code and price-estimate calls are wrapped in Result: any
 * Exception from the service comes back as a failure, so callers branch on the outcome instead of
 * using try/catch. The other five calls let network and parsing exceptions reach the caller. No
 * state is kept between calls.
 */
package no.fenrivex.transactiontorget.makeoffer.api

class MakeOfferRepositoryImpl(private val makeOfferService: MakeOfferService) : MakeOfferRepository {
    /**
     * isBuyNow is always passed through, so the service's own default of false never applies on
     * this path.
     */
    override suspend fun getInitTransaction(adId: Long, isBuyNow: Boolean): InitTransactionResponse {
        return makeOfferService.getInitTransaction(adId, isBuyNow)
    }

    override suspend fun getStreetNames(searchText: String): Result<StreetNamesResponse> {
        return try {
            // limit is omitted, so the service default PAGE_SIZE of 300 is sent with every street
            // search.
            Result.success(makeOfferService.getStreetNames(searchText = searchText))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun getStreetNumbers(streetIds: String, streetNumber: String): Result<StreetNumbersResponse> {
        return try {
            // This also relies on the default limit of 300 results.
            Result.success(makeOfferService.getStreetNumbers(streetIds = streetIds, streetNumber = streetNumber))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun getFloors(deliveryPointId: Long): FloorsResponse {
        return makeOfferService.getFloors(deliveryPointId = deliveryPointId)
    }

    /**
     * floorType and floorNo are joined into a single path segment by the service.
     */
    override suspend fun getHouseholds(deliveryPointId: Long, floorType: String, floorNo: Int): HouseholdsResponse {
        return makeOfferService.getHouseholds(deliveryPointId = deliveryPointId, floorType = floorType, floorNo = floorNo)
    }

    override suspend fun getCityByPostalCode(postalCode: String): Result<CityResponse> {
        return try {
            Result.success(makeOfferService.getCityByPostalCode(postalCode = postalCode))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun initPaymentTransaction(formData: InitPaymentTransactionRequest): InitPaymentTransactionResponse {
        return makeOfferService.initPaymentTransaction(formData)
    }

    override suspend fun postInitTransaction(initTransactionRequest: InitTransactionRequest): InitTransactionResponse {
        return makeOfferService.postInitTransaction(initTransactionRequest)
    }

    override suspend fun getTotalPriceEstimate(
        adId: Long,
        bidAmount: Int?,
        rewardId: String?,
        shippingProduct: String?,
        insuranceProducts: List<String>?,
    ): Result<TotalPriceEstimateResponse> {
        return try {
            // adId is sent as its decimal string, so 12345L goes out as "12345". Null bid, reward
            // or shipping values are left out of the query.
            Result.success(
                makeOfferService.getTotalPriceEstimate(adId.toString(), bidAmount, rewardId, shippingProduct, insuranceProducts)
            )
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}

/*
 * Turns make-offer repository calls into this feature's own data classes and reports failures as
 * values rather than letting them escape to the caller. It uses three styles. Some suspend methods
 * catch exceptions into a Result. Lookup methods transform a Result the repository already
 * produced. Cold flows emit a loading state followed by exactly one success or error state. The
 * private extension functions at the bottom do every response-to-data conversion. The repository
 * is the only shared state, and each flow calls it anew every time it is collected.
 */
package no.fenrivex.transactiontorget.makeoffer

import no.fenrivex.ui.components.compose.result.State
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import no.fenrivex.transactiontorget.makeoffer.api.CityResponse
import no.fenrivex.transactiontorget.makeoffer.api.FloorsResponse
import no.fenrivex.transactiontorget.makeoffer.api.HouseholdsResponse
import no.fenrivex.transactiontorget.makeoffer.api.InitPaymentTransactionRequest
import no.fenrivex.transactiontorget.makeoffer.api.InitPaymentTransactionResponse
import no.fenrivex.transactiontorget.makeoffer.api.InitTransactionRequest
import no.fenrivex.transactiontorget.makeoffer.api.InitTransactionResponse
import no.fenrivex.transactiontorget.makeoffer.api.MakeOfferRepository
import no.fenrivex.transactiontorget.makeoffer.api.PaymentState
import no.fenrivex.transactiontorget.makeoffer.api.StreetNamesResponse
import no.fenrivex.transactiontorget.makeoffer.api.StreetNumbersResponse
import no.fenrivex.transactiontorget.makeoffer.api.TotalPriceEstimateResponse
import no.fenrivex.transactiontorget.makeoffer.data.CityData
import no.fenrivex.transactiontorget.makeoffer.data.FloorData
import no.fenrivex.transactiontorget.makeoffer.data.HouseholdData
import no.fenrivex.transactiontorget.makeoffer.data.MakeOfferPageData
import no.fenrivex.transactiontorget.makeoffer.data.PaymentData
import no.fenrivex.transactiontorget.makeoffer.data.StreetNamesData
import no.fenrivex.transactiontorget.makeoffer.data.StreetNumberData

class MakeOfferUseCase(private val repository: MakeOfferRepository) {
    /**
     * Any Exception thrown by the repository call or by the page mapping becomes Result.failure,
     * so a caller only needs to check isSuccess or isFailure.
     */
    suspend fun getInitTransaction(adId: Long, isBuyNow: Boolean): Result<MakeOfferPageData> {
        return try {
            val response = repository.getInitTransaction(adId, isBuyNow)
            Result.success(response.toMakeOfferPageData())
        } catch (exception: Exception) {
            Result.failure(exception)
        }
    }

    /**
     * Goes through the same page mapping as the GET variant, so either call yields a
     * MakeOfferPageData of the same shape.
     */
    suspend fun postInitTransaction(initTransactionRequest: InitTransactionRequest): Result<MakeOfferPageData> {
        return try {
            val response = repository.postInitTransaction(initTransactionRequest)
            Result.success(response.toMakeOfferPageData())
        } catch (exception: Exception) {
            Result.failure(exception)
        }
    }

    /**
     * Nothing runs until the flow is collected. Each collection emits Loading first, then Success
     * or Error; the exception is printed before it is wrapped.
     */
    fun getfloors(deliveryPointId: Long): Flow<State<FloorData>> = flow {
        emit(State.Loading)
        try {
            val data = repository.getFloors(deliveryPointId).toFloorData()
            emit(State.Success(data))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(State.Error(e))
        }
    }

    /**
     * Works the same way as getfloors, but the lookup is narrowed by the floor type and number
     * chosen from that floor data.
     */
    fun getHouseholds(
        deliveryPointId: Long,
        floorType: String,
        floorNo: Int
    ): Flow<State<HouseholdData>> = flow {
        emit(State.Loading)
        try {
            val data =
                repository.getHouseholds(deliveryPointId, floorType, floorNo).toHouseholdData()
            emit(State.Success(data))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(State.Error(e))
        }
    }

    /**
     * The repository already returns a Result. map converts only a success value, and a failure
     * passes through unchanged. An exception thrown inside the transform is not caught by map.
     */
    suspend fun getStreetNames(searchText: String): Result<StreetNamesData> {
        val response = repository.getStreetNames(searchText).map { responseItem ->
            responseItem.toStreetNamesData()
        }
        return response
    }

    /**
     * Wraps the repository's Result the same way as getStreetNames.
     */
    suspend fun getStreetNumbers(streetIds: String, streetNumber: String): Result<StreetNumberData> {
        val response = repository.getStreetNumbers(streetIds, streetNumber).map { data->
            data.toStreetNumberData()
        }
        return response
    }

    /**
     * Wraps the repository's Result the same way as getStreetNames.
     */
    suspend fun getCityByPostalCode(postalCode: String): Result<CityData> {
        val response = repository.getCityByPostalCode(postalCode).map { data->
            data.toCityData()
        }
        return response
    }

    /**
     * No mapping is applied; the repository's Result is returned as is, and the nullable arguments
     * are forwarded without defaults.
     */
    suspend fun getTotalPriceEstimate(
        adId: Long,
        bidAmount: Int?,
        shippingProduct: String?,
        rewardId: String?,
        insuranceProducts: List<String>?
    ): Result<TotalPriceEstimateResponse> {
        return repository.getTotalPriceEstimate(
            adId,
            bidAmount,
            rewardId,
            shippingProduct,
            insuranceProducts
        )
    }

    /**
     * Same Loading-then-result pattern as the other flows, but it emits PaymentState instead of
     * State. On failure, the exception is wrapped in a new Throwable, so the original is available
     * through its cause.
     */
    fun initPaymentTransaction(formData: InitPaymentTransactionRequest): Flow<PaymentState> =
        flow {
            emit(PaymentState.Loading)
            try {
                val data = repository.initPaymentTransaction(formData).toPaymentData()
                emit(PaymentState.Success(data))
            } catch (e: Exception) {
                e.printStackTrace()
                emit(PaymentState.Error(Throwable(e)))
            }
        }

    /**
     * Each of the following mappers copies a single field from the response into its data class.
     */
    private fun StreetNumbersResponse.toStreetNumberData(): StreetNumberData= StreetNumberData(
        streetNumbers =streetNumbers,

    )

    private fun StreetNamesResponse.toStreetNamesData(): StreetNamesData = StreetNamesData(

       streets = streets,

    )

    private fun CityResponse.toCityData(): CityData = CityData(

        city = city,
    )

    private fun FloorsResponse.toFloorData(): FloorData = FloorData(
        floors
    )

    private fun HouseholdsResponse.toHouseholdData(): HouseholdData = HouseholdData(
        households
    )

    /**
     * Flattens the nested pages object into top-level fields next to apiContext and validation;
     * for example, pages.bidPage becomes bid.
     */
    private fun InitTransactionResponse.toMakeOfferPageData(): MakeOfferPageData {
        return MakeOfferPageData(
            apiContext = this.apiContext,
            bid = pages.bidPage,
            contactDetails = this.pages.contactDetails,
            deliveryPage = this.pages.deliveryPage,
            shipping = this.pages.shipping,
            insurance = this.pages.insurance,
            summary = this.pages.summary,
            validation = this.validation,
            close = this.pages.close,
        )
    }

    /**
     * The response field billingRedirectUrl is exposed to callers as redirectUrl.
     */
    private fun InitPaymentTransactionResponse.toPaymentData(): PaymentData {
        return PaymentData(
            transactionId = this.transactionId,
            redirectUrl = this.billingRedirectUrl
        )
    }
}

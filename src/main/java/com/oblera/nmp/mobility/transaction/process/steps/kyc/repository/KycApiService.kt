package com.oblera.nmp.mobility.transaction.process.steps.kyc.repository

import arrow.core.Either
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/** The transaction hub's KYC steps of a vehicle sale: the seller's account and the summary. */
interface KycApiService {
    @Headers("FINN-GW-SERVICE: TRANSACTION-HUB-API")
    @GET("/transaction-hub/kyc/account")
    suspend fun getKycAccount(): Either<Throwable, KycAccountDto>

    @Headers("FINN-GW-SERVICE: TRANSACTION-HUB-API")
    @GET("/transaction-hub/kyc/summary")
    suspend fun getKycSummary(@Query("adId") adId: String): Either<Throwable, KycSummaryDto>

    /** The server checks the number; a refused one comes back with a non-2xx code and its message. */
    @Headers("FINN-GW-SERVICE: TRANSACTION-HUB-API")
    @POST("/transaction-hub/kyc/account")
    suspend fun postNewAccountNumber(@Body request: AccountValidateRequestDto): Response<KycGenericResult>

    @Headers("FINN-GW-SERVICE: TRANSACTION-HUB-API")
    @POST("/transaction-hub/kyc/bank-name")
    suspend fun bankName(@Body request: BankNameRequestDto): Either<Throwable, BankNameResponseDto>

    @Headers("FINN-GW-SERVICE: TRANSACTION-HUB-API")
    @POST("/transaction-hub/kyc/complete")
    suspend fun completeKyc(@Body request: KycCompleteRequestDto): Either<Throwable, KycGenericResult>
}

/*
 * Retrofit endpoints of the gateway's KYC service, each routed there by its FINN-GW-Service
 * header. The reportId from createBankAccount is what getKycReport reads and submitKycData posts
 * back to on the same path. Plain return types throw on a failed call, Response ones leave the
 * status to the caller, and Either ones hold the failure as a Throwable.
 */
package com.oblera.nmp.kyc.domain.service

import arrow.core.Either
import com.oblera.nmp.kyc.domain.BankAccount
import com.oblera.nmp.kyc.domain.KYCAnnouncementsResponse
import com.oblera.nmp.kyc.domain.KYCBankAccountResponse
import com.oblera.nmp.kyc.domain.KYCReportResponse
import com.oblera.nmp.kyc.domain.KYCStatusResponse
import com.oblera.nmp.kyc.domain.KycData
import com.oblera.nmp.kyc.domain.SimplifiedKycResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

/** The gateway's KYC service (see KycRepository): the eID link, the bank report and the data the user confirms. */
interface KycService {
    @Headers("FINN-GW-Service: KYC")
    @GET("kyc/announcement")
    suspend fun getKYCAnnouncement(): KYCAnnouncementsResponse

    /**
     * The body is the link still in quotes; EIDWebviewCallback strips them.
     */
    @Headers("FINN-GW-Service: KYC")
    @GET("kyc/eid-link")
    suspend fun getEIdLink(): Response<String>

    @Headers("FINN-GW-Service: KYC")
    @GET("kyc/setup")
    suspend fun getKYCSetup(): KYCStatusResponse

    @Headers("FINN-GW-Service: KYC")
    @GET("kyc/report/{reportId}")
    suspend fun getKycReport(@Path("reportId") reportId: String): KYCReportResponse

    /**
     * An error status does not throw here, so check isSuccessful.
     */
    @Headers("FINN-GW-Service: KYC")
    @POST("kyc/report/{reportId}")
    suspend fun submitKycData(@Path("reportId") reportId: String, @Body kycData: KycData): Response<Unit>

    @Headers("FINN-GW-Service: KYC")
    @GET("kyc/simplified")
    suspend fun checkSimplifiedKyc(): Either<Throwable, SimplifiedKycResponse>

    @Headers("FINN-GW-Service: KYC")
    @POST("kyc/bank-account")
    suspend fun createBankAccount(@Body bankAccount: BankAccount): Either<Throwable, KYCBankAccountResponse>
}

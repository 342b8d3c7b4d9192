/*
 * Turns each KycService call into a value the caller can branch on. The try-based methods wrap
 * what the service returns in Result.success and turn anything thrown into Result.failure. The two
 * methods backed by Either-returning service calls unwrap Left and Right instead, and report each
 * Left value through AssertUtils.sendCriticalException. The injected service is the only state, so
 * calls need no order.
 */
package com.oblera.nmp.kyc.domain.repository

import arrow.core.Either
import com.google.gson.Gson
import com.oblera.nmp.kyc.domain.ApiErrorBody
import com.oblera.nmp.kyc.domain.ApiException
import com.oblera.nmp.kyc.domain.BankAccount
import com.oblera.nmp.kyc.domain.KYCAnnouncementsResponse
import com.oblera.nmp.kyc.domain.KYCBankAccountResponse
import com.oblera.nmp.kyc.domain.KYCReportResponse
import com.oblera.nmp.kyc.domain.KYCStatusResponse
import com.oblera.nmp.kyc.domain.KycData
import com.oblera.nmp.kyc.domain.SimplifiedKycResponse
import com.oblera.nmp.kyc.domain.service.KycService
import no.fenrivex.android.util.crashes.AssertUtils
import org.koin.core.component.KoinComponent

class KycRepository(
    private val kycService: KycService
) : KoinComponent {

    suspend fun getKYCAnnouncement(): Result<KYCAnnouncementsResponse> {
        return try {
            Result.success(kycService.getKYCAnnouncement())
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * A null body becomes a failure carrying a NullPointerException, because the throw below is
     * caught by this method's own catch.
     */
    suspend fun getEIdLink(): Result<String> {
        return try {
            return Result.success(
                kycService.getEIdLink().body()
                    ?: throw NullPointerException("Null body received and not expected")
            )
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    suspend fun getKYCSetup(): Result<KYCStatusResponse> {
        return try {
            Result.success(kycService.getKYCSetup())
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    suspend fun getKYCReport(reportId: String): Result<KYCReportResponse> {
        return try {
            Result.success(kycService.getKycReport(reportId))
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Only a successful HTTP response yields success; a non-success status, or an exception from
     * the call or from JSON parsing, comes back as Result.failure.
     */
    suspend fun submitKycData(reportId: String, kycSubmitBody: KycData): Result<Unit> {
        return try {
            val res = kycService.submitKycData(reportId, kycSubmitBody)
            if (res.isSuccessful) {
                Result.success(Unit)
            } else {
                // The error body is read once into a string and reused for both the 400 parse and
                // the fallback message.
                val errorBody = res.errorBody()?.string()
                // A 400 with a body is parsed into ApiErrorBody and thrown as ApiException, which
                // the catch returns as a failure; a 500 with body X fails with a Throwable whose
                // message is X, and a missing body gives the message "null".
                if (res.code() == 400 && errorBody != null) {
                    val apiErrorBody = Gson().fromJson(errorBody, ApiErrorBody::class.java)
                    throw ApiException(apiErrorBody)
                }

                Result.failure(Throwable("$errorBody"))
            }
        } catch (tw: Throwable) {
            Result.failure(tw)
        }
    }
    
    /**
     * Any Left is reported and then collapsed to null, so callers get no error detail.
     */
    suspend fun getSimplifiedKyc(): SimplifiedKycResponse? {
        return when (val result = kycService.checkSimplifiedKyc()) {
            is Either.Left -> {
                AssertUtils.sendCriticalException(result.value)
                null
            }
            
            is Either.Right -> {
                result.value
            }
        }
    }
    
    suspend fun createBankAccount(bankAccount: BankAccount): Result<KYCBankAccountResponse> {
        return when (val eitherResult = kycService.createBankAccount(bankAccount)) {
            is Either.Left -> {
                val throwable = eitherResult.value
                // Unlike getSimplifiedKyc, the error is both reported and returned to the caller.
                AssertUtils.sendCriticalException(throwable)
                Result.failure(throwable)
            }
            
            is Either.Right -> {
                Result.success(eitherResult.value)
            }
        }
    }
}

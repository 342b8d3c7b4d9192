/*
 * Wraps KycApiService calls for the KYC step as suspend functions that return Either, with a
 * Throwable on the left. Most methods pass the service result straight through. setNewAccount
 * instead builds its result from the raw response, pairing the HTTP status code with a body that
 * may be null.
 */
package com.oblera.nmp.mobility.transaction.process.steps.kyc.repository

import arrow.core.Either
import arrow.core.left
import arrow.core.nonFatalOrThrow
import arrow.core.right

@Suppress("TooGenericExceptionCaught")
class KycRepository(private val service: KycApiService) {

    suspend fun getKycAccount(): Either<Throwable, KycAccountDto> = service.getKycAccount()

    suspend fun getKycSummary(adId: Long): Either<Throwable, KycSummaryDto> = service.getKycSummary(adId.toString())

    suspend fun setNewAccount(
        adId: Long,
        accountNumber: String,
    ): Either<Throwable, Pair<Int, KycGenericResult?>> = try {
        val response = service.postNewAccountNumber(AccountValidateRequestDto(adId, accountNumber))
        Pair(response.code(), response.body()).right()
    } catch (e: Throwable) {
        // nonFatalOrThrow rethrows fatal errors, including coroutine cancellation, so only
        // non-fatal exceptions become a Left.
        e.nonFatalOrThrow().left()
    }

    suspend fun checkBankName(accountNumber: String): Either<Throwable, BankNameResponseDto> = service.bankName(BankNameRequestDto(accountNumber))

    suspend fun completeKyc(adId: Long, newAccountNumber: String?): Either<Throwable, KycGenericResult> = service.completeKyc(
        KycCompleteRequestDto(adId, newAccountNumber),
    )
}

package com.oblera.nmp.mobility.adinput.eid.domain

/** Whether the user's eID verification holds, as the session-based check reads it (written from GetUserVerificationStatusUseCase). */
interface EidVerificationRepository {
    suspend fun getUserEidVerificationStatus(): Result<Boolean>
}

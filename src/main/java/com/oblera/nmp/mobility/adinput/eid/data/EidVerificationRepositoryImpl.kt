package com.oblera.nmp.mobility.adinput.eid.data

import com.oblera.nmp.mobility.adinput.eid.domain.EidVerificationRepository
import no.fenrivex.android.auth.LoginServerService

/** The session-based eID check: the login server tells whether the signed-in session is verified with eID. */
class EidVerificationRepositoryImpl(
    private val loginServerService: LoginServerService,
) : EidVerificationRepository {
    override suspend fun getUserEidVerificationStatus(): Result<Boolean> =
        runCatching { loginServerService.isSessionEidVerified() }
}

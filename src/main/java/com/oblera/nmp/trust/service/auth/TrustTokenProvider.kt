package com.oblera.nmp.trust.service.auth

import arrow.core.getOrElse
import com.oblera.nmp.trust.service.ReviewRunwayService
import kotlinx.coroutines.runBlocking
import no.fenrivex.authdata.LoginState

/** The user's token for the trust services: fetched once, fetched again when the server refuses it. */
interface TrustTokenProvider {
    fun token(): String?
    fun refreshToken(): String?
}

class TrustTokenProviderImpl(
    private val reviewRunwayService: ReviewRunwayService,
    private val loginState: LoginState,
) : TrustTokenProvider {
    @Volatile
    private var token: String? = null

    override fun token(): String? = token ?: refreshToken()

    /** Logged out there is no token; a failed fetch leaves none either. */
    @Synchronized
    override fun refreshToken(): String? {
        token = if (loginState.isLoggedIn()) {
            runBlocking { reviewRunwayService.getUserToken() }.map { it.userToken }.getOrElse { null }
        } else {
            null
        }
        return token
    }
}

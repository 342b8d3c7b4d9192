package com.oblera.nmp.trust.service.auth

import no.fenrivex.authdata.LoginState
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * On a 401 the token is fetched again and the request retried once with it; logged out, or when
 * the new token was refused too, the 401 stands.
 */
class TrustApiAuthenticator(
    private val tokenProvider: TrustTokenProvider,
    private val loginState: LoginState,
) : Authenticator {
    override fun authenticate(route: Route?, response: Response): Request? {
        if (!loginState.isLoggedIn() || response.priorResponse != null) return null
        val token = tokenProvider.refreshToken() ?: return null
        return response.request.newBuilder()
            .header(TrustAuthInterceptor.AUTHORIZATION, "Bearer $token")
            .build()
    }
}

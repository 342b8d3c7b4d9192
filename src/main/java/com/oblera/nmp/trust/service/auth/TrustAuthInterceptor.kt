package com.oblera.nmp.trust.service.auth

import okhttp3.Interceptor
import okhttp3.Response

/** Sends the user's trust token as a bearer token; without one the request goes as it is. */
class TrustAuthInterceptor(private val tokenProvider: TrustTokenProvider) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = tokenProvider.token() ?: return chain.proceed(chain.request())
        return chain.proceed(chain.request().newBuilder().header(AUTHORIZATION, "Bearer $token").build())
    }

    companion object {
        const val AUTHORIZATION = "Authorization"
    }
}

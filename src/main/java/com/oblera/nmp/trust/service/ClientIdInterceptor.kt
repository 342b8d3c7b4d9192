/*
 * Adds a client id header to each request passing through this OkHttp interceptor, then hands the
 * rebuilt request on down the chain.
 */
package com.oblera.nmp.trust.service

import no.fenrivex.android.appversion.AppVersion
import okhttp3.Interceptor
import okhttp3.Response

class ClientIdInterceptor : Interceptor {
    companion object {
        const val CLIENT_ID_HEADER = "X-Client-Id"
    }

    /**
     * Built once per instance from package name and version code, so code 42 gives "<package>-42".
     */
    private val clientId = "${AppVersion.packageName}-${AppVersion.versionCode}"

    override fun intercept(chain: Interceptor.Chain): Response {
        val modifiedRequest = chain.request().newBuilder()
            .addHeader(CLIENT_ID_HEADER, clientId)
            .build()

        return chain.proceed(modifiedRequest)
    }
}

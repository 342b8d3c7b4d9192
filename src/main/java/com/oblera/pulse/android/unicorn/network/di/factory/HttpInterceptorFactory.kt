/*
 * Builds an OkHttp logging interceptor at BODY level, which logs request and response lines,
 * headers and bodies.
 */
package com.oblera.pulse.android.unicorn.network.di.factory

import okhttp3.logging.HttpLoggingInterceptor

class HttpInterceptorFactory {

    companion object {

        fun createLoggingInterceptor(): HttpLoggingInterceptor {
            val httpLoggingInterceptor = HttpLoggingInterceptor()
            httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
            return httpLoggingInterceptor
        }
    }
}

/*
 * Builds an OkHttpClient whose connect, read and write timeouts are all the same and which runs
 * the given logging interceptor as an application interceptor.
 */
package com.oblera.pulse.android.unicorn.network.di.factory

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

class OkHttpClientFactory {

    companion object {

        /**
         * In seconds, applied to all three timeouts.
         */
        private const val TIMEOUT = 30L

        fun create(httpLoggingInterceptor: HttpLoggingInterceptor): OkHttpClient {
            return getHttpClientBuilder(httpLoggingInterceptor).build()
        }

        private fun getHttpClientBuilder(httpLoggingInterceptor: HttpLoggingInterceptor): OkHttpClient.Builder {
            return OkHttpClient.Builder()
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(httpLoggingInterceptor)
        }
    }

}

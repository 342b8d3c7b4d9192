/*
 * Builds the Retrofit service used to reach the pulse event validator and hands it out through
 * getPulseEventValidationRetrofitService. The service's create step pulls Gson and the logging
 * interceptor from their providers, wires them into an OkHttp client and Retrofit builder, and
 * reads the base URL from a system property with a fixed fallback.
 */
package com.oblera.pulse.android.unicorn.network.di

import com.google.gson.Gson
import com.oblera.pulse.android.unicorn.di.SingletonProvider
import com.oblera.pulse.android.unicorn.di.SingletonService
import com.oblera.pulse.android.unicorn.network.di.factory.OkHttpClientFactory
import com.oblera.pulse.android.unicorn.network.rest.retrofit.PulseEventValidationRetrofitService

import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

internal class RetrofitDiModule {

    companion object {

        /**
         * Used only when the system property is unset; Retrofit requires a base URL to end with a
         * slash.
         */
        private const val PULSE_VALIDATOR_URL = "https://events.example/"

        /** A setting that points the validator elsewhere, e.g. at the stand-in on this machine. */
        const val PULSE_VALIDATOR_URL_PROPERTY = "pulse.unicorn.validator.url"
    }

    private val pulseEventValidationRetrofitServiceProvider = object : SingletonService<PulseEventValidationRetrofitService>() {
        override fun create(): PulseEventValidationRetrofitService {
            return Retrofit.Builder()
                .baseUrl(System.getProperty(PULSE_VALIDATOR_URL_PROPERTY) ?: PULSE_VALIDATOR_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(OkHttpClientFactory.create(httpInterceptor))
                .build()
                .create(PulseEventValidationRetrofitService::class.java)
        }
    }
    /**
     * These providers are initialized after the service object above, so create must not run
     * during construction; it reaches them only through the getters below.
     */
    private val gsonProvider: SingletonProvider<Gson> = GsonProvider()
    private val httpInterceptorProvider: SingletonProvider<HttpLoggingInterceptor> = HttpInterceptorProvider()

    internal fun getPulseEventValidationRetrofitService(): PulseEventValidationRetrofitService = pulseEventValidationRetrofitServiceProvider.get()
    private val gson: Gson get() = gsonProvider.get()
    private val httpInterceptor: HttpLoggingInterceptor get() = httpInterceptorProvider.get()
}

package com.oblera.pulse.unicorn.android.core.interceptor

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sits in the tracker's OkHttp chain. A request whose body is a batch of events is handed to the
 * service with the HTTP code of its answer; a call that fails without an answer counts as code 0.
 * Other requests pass untouched.
 */
internal class PulseUnicornInterceptor(
    private val pulseUnicornInterceptorService: PulseUnicornInterceptorService
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val events = pulseUnicornInterceptorService.readEvents(request) ?: return chain.proceed(request)
        val response = try {
            chain.proceed(request)
        } catch (e: IOException) {
            pulseUnicornInterceptorService.onEventsDispatched(events, 0)
            throw e
        }
        pulseUnicornInterceptorService.onEventsDispatched(events, response.code)
        return response
    }
}

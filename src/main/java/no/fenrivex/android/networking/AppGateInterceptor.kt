package no.fenrivex.android.networking

import no.fenrivex.android.AppEnvironment

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor for app gating mechanism: publishes an app gate event when a 403 response
 * is received in the stage environment.
 */
class AppGateInterceptor(
    private val appGateEventPublisher: AppGateEventPublisher
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)

        when {
            // Only STAGE reacts to a 403; the response is returned unchanged either way, so
            // callers still receive it.
            response.code == 403 && AppEnvironment.environment == AppEnvironment.STAGE -> appGateEventPublisher.publish()
            else -> { /* Do nothing */ }
        }

        return response
    }
}

package no.fenrivex.android.networking

import android.content.Context
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.Response

/** When the gateway answers 426 (this app version is too old), empties the HTTP cache so no stale answer is reused. */
class UpgradeRequiredInterceptor(private val context: Context, private val cache: Cache?) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (response.code == 426) {
            cache?.evictAll()
        }
        return response
    }
}

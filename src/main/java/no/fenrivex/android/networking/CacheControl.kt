package no.fenrivex.android.networking

import okhttp3.OkHttpClient

/** Holds the app's OkHttp clients so their HTTP caches can be emptied together, e.g. on logout. */
class CacheControl {
    private val clients = mutableListOf<OkHttpClient>()

    @Synchronized
    fun add(client: OkHttpClient) {
        clients += client
    }

    @Synchronized
    fun clear() {
        clients.forEach { it.cache?.evictAll() }
    }
}

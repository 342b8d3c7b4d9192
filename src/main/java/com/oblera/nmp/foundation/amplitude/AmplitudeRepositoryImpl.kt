/*
 * Successful experiment responses are kept in memory for one minute, keyed by the whole request
 * body. Concurrent calls with an equal body go through one shared Mutex, so the cache check and
 * any fetch happen one caller at a time for that body. A later caller then finds the stored
 * result. Failed fetches are never stored, so the next call tries the service again. After each
 * call, success or failure, the mutex is dropped if it is idle, and expired entries for every body
 * are removed.
 */
package com.oblera.nmp.foundation.amplitude

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.oblera.nmp.android.log.NmpLogWrapper
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.sync.Mutex
import kotlin.time.Duration.Companion.minutes

class AmplitudeRepositoryImpl(
    private val amplitudeService: AmplitudeService,
    private val nmpLogWrapper: NmpLogWrapper
) : AmplitudeRepository {

    /**
     * This map only ever holds successful responses. Lookups depend on ExperimentsBody equality,
     * so equal bodies share a single entry.
     */
    private val experimentsCached = ConcurrentHashMap<ExperimentsBody, CachedResponse>()
    /**
     * Each mutex is created on first use and removed once it is idle, so this map does not grow
     * with every body ever seen.
     */
    private val mutexes = ConcurrentHashMap<ExperimentsBody, Mutex>()

    override suspend fun amplitudeExperiments(requestBody: ExperimentsBody): Either<Throwable, ExperimentsResponse> {
        // computeIfAbsent is atomic, so concurrent callers with equal bodies always get the same
        // Mutex instance.
        val lock = mutexes.computeIfAbsent(requestBody) { Mutex() }
        return try {
            // The lock is taken inside the outer try. If the coroutine is cancelled while waiting
            // here, the cleanup in the outer finally still runs.
            lock.lock()
            try {
                val cachedResponse = experimentsCached[requestBody]
                // A response stored at time T is served until T + 59,999 ms. At T + 60,000 ms it
                // counts as expired and is fetched again.
                if (cachedResponse != null && CachingSettings.isValid(cachedResponse.timestamp)) {
                    nmpLogWrapper.dLocalOnly(
                        "AmplitudeRepositoryImpl",
                        "amplitudeExperiments:: returning cached experiments for request body $requestBody"
                    )
                    cachedResponse.response.right()
                } else {
                    nmpLogWrapper.dLocalOnly(
                        "AmplitudeRepositoryImpl",
                        "amplitudeExperiments:: fetching fresh experiments for request body $requestBody"
                    )
                    // The lock stays held during the network call. Callers waiting on the same
                    // body resume afterwards and find the fresh entry in the cache.
                    fetchExperiments(requestBody)
                }
            } finally {
                lock.unlock()
            }
        } finally {
            // Drop the mutex once nobody holds it anymore
            mutexes.compute(requestBody) { _, l ->
                if (l == lock && !lock.isLocked) null else l
            }
            // Pruning covers all bodies, not only this request's, and runs after cache hits as
            // well as fetches.
            cleanExpiredCaches()
        }
    }

    /**
     * A Left is passed through without touching the cache, so an earlier still-valid entry is
     * neither replaced nor removed.
     */
    private suspend fun fetchExperiments(requestBody: ExperimentsBody): Either<Throwable, ExperimentsResponse> {
        return when (val result = amplitudeService.amplitudeExperiments(requestBody)) {
            is Either.Left -> result.value.left()
            is Either.Right -> {
                // The timestamp is taken after the response arrives, so the one-minute life span
                // starts from receipt.
                experimentsCached[requestBody] = CachedResponse(result.value, System.currentTimeMillis())
                result.value.right()
            }
        }
    }

    private fun cleanExpiredCaches() {
        // Iterating a ConcurrentHashMap while changing it is allowed. compute checks each entry
        // again atomically, so an entry refreshed in the meantime is kept.
        experimentsCached.forEach { (requestBody, _) ->
            experimentsCached.compute(requestBody) { _, cachedResponse ->
                if (cachedResponse != null && !CachingSettings.isValid(cachedResponse.timestamp)) {
                    null
                } else {
                    cachedResponse
                }
            }
        }
    }

    private data class CachedResponse(val response: ExperimentsResponse, val timestamp: Long)

    private object CachingSettings {
        /**
         * One minute, which is 60,000 ms.
         */
        private val LIFE_SPAN = 1.minutes.inWholeMilliseconds

        fun isValid(creationTimestamp: Long): Boolean {
            // The comparison is strict, so an entry exactly LIFE_SPAN old is already invalid.
            return System.currentTimeMillis() - creationTimestamp < LIFE_SPAN
        }
    }
}

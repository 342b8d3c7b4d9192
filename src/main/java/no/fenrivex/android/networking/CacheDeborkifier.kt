/*
 * Retries a request once if it throws an IllegalArgumentException whose message mentions "url", in
 * any case. Before the retry, it reports that URL's cached metadata and evicts the URL's cache
 * entry, or the whole cache if no entry matches. Any other IllegalArgumentException is rethrown.
 * An UnknownHostException is logged and rethrown. If the retry throws, that exception reaches the
 * caller.
 */
package no.fenrivex.android.networking

import com.oblera.nmp.android.log.NmpLog

import java.net.UnknownHostException

import kotlin.io.use
import kotlin.text.contains

import no.fenrivex.android.util.crashes.AssertUtils

import okhttp3.Cache
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

import okio.FileSystem
import okio.Path.Companion.toOkioPath
import okio.buffer

/**
 * Recovers from url related cache failures by evicting the corrupt cache entry
 * (or the whole cache) and retrying the request once.
 */
class CacheDeborkifier(val cache: Cache) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        return try {
            chain.proceed(request)
        } catch (e: IllegalArgumentException) {
            // A null message makes this false, so the exception is rethrown.
            if (e.message?.contains("url", true) == true) {
                NmpLog.e(this, "Caught and trying to mitigate caching issue for ${request.url}")
                val deleted = deleteCacheEntry(request.url, e)
                NmpLog.i(this, "Cache deleted = $deleted")
                chain.proceed(request)
            } else {
                throw e
            }
        } catch (e: UnknownHostException) {
            NmpLog.d("UNKNOWN-HOST", "Unknown host: ${request.url} | ${request.method}")
            throw e
        }
    }

    /**
     * Evicts the cache entry for [urlToDelete] and reports its content together with [cause].
     */
    private fun deleteCacheEntry(urlToDelete: HttpUrl, cause: Throwable): Boolean {
        // The metadata is read before eviction, because eviction removes the file being read.
        val entryBody = readCacheEntry(urlToDelete)
        val result = evictCorruptedCacheEntry(urlToDelete)
        AssertUtils.sendException(CorruptCacheException("$entryBody:  $cause"))
        return result
    }

    private fun readCacheEntry(url: HttpUrl): String {
        val entry = Cache.key(url)
        // The metadata for an entry is stored in a file named by Cache.key of the URL with the
        // suffix ".0".
        val metaFilename = cache.directory.resolve("$entry.0")
        if (!metaFilename.exists()) return "No cache metadata file for $url"
        // use closes the source once the whole file has been read as UTF-8.
        return FileSystem.SYSTEM.source(metaFilename.toOkioPath()).buffer().use { buffer ->
            buffer.readUtf8()
        }
    }

    private fun evictCorruptedCacheEntry(httpUrl: HttpUrl): Boolean {
        var evicted = false
        val whichUrl = httpUrl.toString()
        NmpLog.d("Http cache", "Searching for matching url: $whichUrl")
        // Calling remove on the urls() iterator evicts that entry. The loop keeps going, so every
        // matching URL is removed.
        cache.urls().apply {
            while (hasNext()) {
                if (next() == whichUrl) {
                    NmpLog.i("Http cache", "Found matching URL")
                    NmpLog.i("Http cache", "Evicting cache entry.")
                    this.remove()
                    evicted = true
                }
            }
        }

        // If no URL matched exactly, the whole cache is cleared so the retry cannot hit the broken
        // entry.
        if (!evicted) {
            NmpLog.i("Http cache", "No matching URL found.")
            cache.evictAll()
        }

        // A false result means the entire cache was evicted rather than a single entry.
        return evicted
    }
}

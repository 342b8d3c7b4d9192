/*
 * Stand-in for Cronet's engine API (org.chromium.net:cronet-api), which no registry serves. It
 * carries the builder calls the app makes; building an engine fails, as it does on a device
 * without Cronet, so the app falls back to OkHttp's own transport.
 */
package org.chromium.net

import android.content.Context

abstract class CronetEngine {

    class Builder(private val context: Context) {
        fun enableQuic(value: Boolean): Builder = this
        fun enableHttp2(value: Boolean): Builder = this
        fun enableBrotli(value: Boolean): Builder = this
        fun setUserAgent(userAgent: String): Builder = this
        fun setStoragePath(path: String): Builder = this
        fun enableHttpCache(cacheMode: Int, maxSize: Long): Builder = this

        fun build(): CronetEngine = throw UnsupportedOperationException("Cronet is not available")

        companion object {
            const val HTTP_CACHE_DISK = 3
        }
    }
}

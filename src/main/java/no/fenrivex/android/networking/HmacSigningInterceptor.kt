/*
 * Signs backend requests with an HMAC-SHA512 and sends the base64 digest in FINN-GW-KEY. The
 * signed text is the method, path plus query, FINN-GW-SERVICE header and body, with ';'
 * separators. Data is written into a buffered hashing sink over a blackhole sink, so only the
 * running digest is kept.
 */
package no.fenrivex.android.networking

import androidx.annotation.VisibleForTesting
import no.fenrivex.android.AppEnvironment
import no.fenrivex.androidutils.ui.toUpperCase
import no.fenrivex.storage.SecurePreferences
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okio.BufferedSink
import okio.ByteString
import okio.ByteString.Companion.toByteString
import okio.HashingSink
import okio.Sink
import okio.blackholeSink
import okio.buffer

/**
 * Interceptor that appends the HMAC signature to outgoing calls. It uses the key supplied at creation.
 */
class HmacSigningInterceptor(private val key: ByteString) : Interceptor {
    /**
     * The default key comes from SecurePreferences.decode applied to AppEnvironment.getHmacKey().
     */
    constructor() : this(SecurePreferences.decode(AppEnvironment.getHmacKey()).toByteString())

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val builder = original.newBuilder()

        if (original.isAppBackend()) {
            // The signature covers the original request only. Headers added by interceptors that
            // run later are not part of it.
            builder.header("FINN-GW-KEY", calculateHmac(original))
        }
        return chain.proceed(builder.build())
    }

    /**
     * Calculate the HMAC signature for the supplied request and key
     * @param original the request
     * @return a base64 encoded string
     */
    @VisibleForTesting
    fun calculateHmac(original: Request): String {
        val method = original.method.toUpperCase()
        val path = original.url.encodedPath.let {
            when (it) {
                "/" -> null // A bare "/" path is signed as empty
                else -> it
            }
        } ?: ""
        // A null query and an empty query both contribute "".
        val queryString = original.url.encodedQuery?.let { query ->
            when {
                query.isNotEmpty() -> "?$query"
                else -> ""
            }
        } ?: ""
        val service = original.header("FINN-GW-SERVICE") ?: ""

        val blackholeSink: Sink = blackholeSink()
        val hmacSink: HashingSink = HashingSink.hmacSha512(blackholeSink, key)
        val bufferedHmacSink: BufferedSink = hmacSink.buffer()

        // Example: GET /ads?q=1 with service header x and no body hashes "GET;/ads?q=1;x;".
        bufferedHmacSink.writeUtf8(method)
        bufferedHmacSink.writeUtf8(";")
        bufferedHmacSink.writeUtf8(path)
        bufferedHmacSink.writeUtf8(queryString)
        bufferedHmacSink.writeUtf8(";")
        bufferedHmacSink.writeUtf8(service)
        bufferedHmacSink.writeUtf8(";")

        // The body, if any, follows the final ';'. A request without a body adds nothing.
        original.body?.writeTo(bufferedHmacSink)
        // The flush pushes the buffered bytes into hmacSink. Without it, the hash would miss
        // whatever is still buffered.
        bufferedHmacSink.flush()

        return hmacSink.hash.base64()
    }

}

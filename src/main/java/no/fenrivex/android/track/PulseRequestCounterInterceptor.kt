/*
 * Counts Pulse events in outgoing requests for Firebase before passing the request down the chain.
 * Each JSON object in the top-level array of a JSON request body yields one pulse_sdk_event with
 * tracking type item_view or other. The request proceeds in every case: when tracking is off, or
 * when the body is absent, not JSON, or unparsable.
 */
package no.fenrivex.android.track

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import okio.GzipSource
import okio.buffer
import org.json.JSONArray

/**
 * OkHttp interceptor that forwards "pulse_sdk_event" to Firebase Analytics.
 * Parses JSON body array and sends tracking_type per event.
 */
class PulseRequestCounterInterceptor(
    private val firebaseAnalyticsTracker: FirebaseAnalyticsTracker,
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        if (!firebaseAnalyticsTracker.isEnabled()) {
            return chain.proceed(request)
        }
        // One Firebase event is logged per parsed element before the network call, so events are
        // counted even if the request later fails.
        for (trackingType in parseEvents(request)) {
            firebaseAnalyticsTracker.trackSdkEvent(trackingType)
        }
        return chain.proceed(request)
    }

    private fun parseEvents(request: Request): List<String> {
        val body = request.body ?: return emptyList()
        if (!isJsonRequest(body)) return emptyList()
        return try {
            val buffer = Buffer()
            body.writeTo(buffer)
            // A gzip Content-Encoding header means the written bytes are compressed, so they are
            // inflated before being decoded as UTF-8.
            val jsonString = if (isGzipped(request)) ungzip(buffer) else buffer.readUtf8()
            val jsonArray = JSONArray(jsonString)
            (0 until jsonArray.length()).mapNotNull { idx ->
                val event = jsonArray.optJSONObject(idx) ?: return@mapNotNull null
                val objectNode = event.optJSONObject("object")
                val type = objectNode?.optString("@type")
                // Example: [{"object":{"@type":"ClassifiedAd"}}, 5, {}] yields [item_view, other];
                // the non-object 5 is dropped, and {} has no object, so it gives other.
                when (type) {
                    "ClassifiedAd" -> "item_view"
                    else -> "other"
                }
            }
        } catch (e: Exception) {
            // A body that is not a JSON array or that fails to inflate yields no events rather
            // than stopping the request.
            emptyList()
        }
    }

    private fun isJsonRequest(body: RequestBody): Boolean {
        val type = body.contentType()?.toString() ?: return false
        return type.contains("application/json", ignoreCase = true)
    }

    private fun isGzipped(request: Request): Boolean {
        val encoding = request.headers["Content-Encoding"] ?: return false
        return encoding.contains("gzip", ignoreCase = true)
    }

    private fun ungzip(buffer: Buffer): String {
        val source = GzipSource(buffer)
        return source.buffer().use { bufferedSource ->
            bufferedSource.readUtf8()
        }
    }
}

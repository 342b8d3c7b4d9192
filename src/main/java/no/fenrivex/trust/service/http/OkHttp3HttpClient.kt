/*
 * Sends GET, POST and PATCH requests through an externally built OkHttpClient and enqueues each
 * one via FirebasePerfOkHttpClient, so it runs asynchronously and reports back through failure and
 * success lambdas. Each request is tagged with the caller's requestId, which cancelRequest later
 * matches against the dispatcher's running and queued calls. Global headers are added before
 * per-call headers. GenericCallback reads the body on the OkHttp thread, then posts the outcome to
 * the main looper. A URL that OkHttp can't parse fails at once, on the caller's thread, with a
 * MalformedURLException.
 */
package no.fenrivex.trust.service.http

import android.os.Handler
import android.os.Looper

import com.fasterxml.jackson.core.type.TypeReference
import com.google.firebase.perf.network.FirebasePerfOkHttpClient

import java.io.IOException
import java.net.MalformedURLException
import java.net.URL

import no.fenrivex.json.JsonUtils

import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * The default implementation of the {@link HttpClient} SPI, using OkHttp3 as the backing method for
 * connections. The {@link OkHttpClient} is built externally to this class.
 */
class OkHttp3HttpClient(
        /**
         * The client executing the requests.
         */
        private val okhttp: OkHttpClient,

        /**
         * A map of headers to be sent on every request.
         */
        private val globalHeaders: Map<String, String>? = null
) : HttpClient {

    override fun get(
            url: URL,
            queryParams: Map<String, String>?,
            headers: Map<String, String>?,
            requestId: String,
            failure: (Exception) -> Unit,
            success: (String) -> Unit
    ) {
        // toHttpUrlOrNull gives null when the URL isn't http or https or doesn't parse, so the
        // builder may be null.
        val urlBuilder = url.toString()
                .toHttpUrlOrNull()
                ?.newBuilder()

        if (urlBuilder != null) {
            // addQueryParameter encodes and appends rather than replaces, so a name already in the
            // URL is sent twice; for example, ?a=1 plus a=2 becomes ?a=1&a=2.
            queryParams?.forEach {
                urlBuilder.addQueryParameter(it.key, it.value)
            }

            val url = urlBuilder.build()

            val builder = Request.Builder()
                    .url(url)
                    .tag(requestId)
                    .get()

            // addHeader appends, so a name present in both maps is sent twice, with the global
            // value first.
            addHeaders(builder, globalHeaders)
            addHeaders(builder, headers)

            val request = builder.build()

            FirebasePerfOkHttpClient.enqueue(okhttp.newCall(request), GenericCallback(failure, success))
        } else {
            // This failure is reported synchronously on the caller's thread, not through the main
            // handler as callback outcomes are.
            failure(makeMalformedURLException(url))
        }
    }

    @Suppress("WeakerAccess")
    override fun patch(
            url: URL,
            data: String,
            contentType: String,
            headers: Map<String, String>?,
            requestId: String,
            failure: (Exception) -> Unit,
            success: (String) -> Unit
    ) {
        sendBody("PATCH", url, data, contentType, headers, requestId, failure, success)
    }

    override fun post(
            url: URL,
            data: String,
            contentType: String,
            headers: Map<String, String>?,
            requestId: String,
            failure: (Exception) -> Unit,
            success: (String) -> Unit
    ) {
        sendBody("POST", url, data, contentType, headers, requestId, failure, success)
    }

    private fun sendBody(
            method: String = "POST",
            url: URL,
            data: String,
            contentType: String,
            headers: Map<String, String>?,
            requestId: String,
            failure: (Exception) -> Unit,
            success: (String) -> Unit
    ) {
        // This is the same parse check as in get, but no query parameters are added for body
        // requests.
        val okurl = url.toString()
                .toHttpUrlOrNull()
                ?.newBuilder()
                ?.build()

        if (okurl != null) {
            val request = Request.Builder()
                    .url(okurl)
                    .tag(requestId)

            addHeaders(request, globalHeaders)
            addHeaders(request, headers)

            // An unparsable contentType becomes a null media type, so the body carries no content
            // type from it.
            val body = data.toRequestBody(contentType.toMediaTypeOrNull())

            // method() checks that the verb permits a body; POST and PATCH both require one.
            request.method(method, body)

            FirebasePerfOkHttpClient.enqueue(okhttp.newCall(request.build()), GenericCallback(failure, success))
        } else {
            failure(makeMalformedURLException(url))
        }
    }

    override fun cancelRequest(requestId: String): Boolean {
        var atLeastOneCancelled = false

        // These are snapshots of the dispatcher's lists, so calls enqueued after this point are
        // not seen.
        val running = okhttp.dispatcher.runningCalls()
        val queued = okhttp.dispatcher.queuedCalls()

        arrayOf(running, queued)
                .asSequence()
                .flatten()
                .filter { call ->
                    val match = call.request().tag() == requestId && !call.isCanceled()
                    if (match) {
                        atLeastOneCancelled = true
                    }
                    match
                }
                .forEach { call ->
                    call.cancel()
                }

        return atLeastOneCancelled
    }

    /**
     * Add a map of headers to the request builder.
     */
    private fun addHeaders(requestBuilder: Request.Builder, headers: Map<String, String>?) {
        headers?.forEach({ k, v ->
            requestBuilder.addHeader(k, v)
        })
    }

    /**
     * Create the exception for a malformed URL.
     *
     * @param url The malformed URL.
     * @return An exception.
     */
    private fun makeMalformedURLException(url: URL): MalformedURLException {
        return MalformedURLException("URL $url couldn't be parsed into a HttpUrl")
    }

    /**
     * A generic HTTP request callback, for normal HTTP requests.
     *
     * @param failure The failure callback.
     * @param success The success callback.
     */
    class GenericCallback(
            val failure: (Exception) -> Unit,
            val success: (String) -> Unit
    ) : Callback {

        override fun onResponse(call: Call, response: Response) {
            // string() reads and closes the whole body, and a missing body becomes "". A read
            // error goes through onFailure, so the caller still receives it on the main thread.
            val body = try {
                response.body?.string() ?: ""
            } catch (e: IOException) {
                onFailure(call, e)
                return
            }

            if (response.isSuccessful) {
                mainHandler.post {
                    success(body)
                }
            } else {
                // An unparsable error body falls back to a plain HttpException
                val apiError: ApiError? = try {
                    JsonUtils.readValue(body, object : TypeReference<ApiError>() {})
                } catch (e: IOException) {
                    null
                }

                if (apiError != null) {
                    mainHandler.post {
                        failure(ApiException(apiError))
                    }
                } else {
                    mainHandler.post {
                        // The status code travels with the raw body; for example, a 404 with a
                        // non-JSON page gives HttpException(404, page).
                        failure(HttpException(response.code, body))
                    }
                }
            }
        }

        override fun onFailure(call: Call, e: IOException) {
            // Cancellation is recognised only by the message text; a call cancelled through
            // cancelRequest usually fails with the message "Canceled" and is reported as
            // CanceledException instead of the raw IOException.
            if (e.message?.contains("Canceled") == true) {
                mainHandler.post {
                    failure(CanceledException())
                }
            } else {
                mainHandler.post {
                    failure(e)
                }
            }
        }

        /**
         * Each access creates a new Handler on the main looper, so every posted callback runs on
         * the UI thread.
         */
        private val mainHandler: Handler
            get() = Handler(Looper.getMainLooper())
    }
}

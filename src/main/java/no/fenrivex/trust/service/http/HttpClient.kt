/*
 * Declares callback-based GET, POST and PATCH requests; each call reports its outcome through
 * either failure, with an exception, or success, with the response body as a JSON string. POST and
 * PATCH also take a body and its content type, while GET takes optional query parameters. Every
 * call takes a caller-chosen requestId, which is the same key that cancelRequest accepts.
 */
package no.fenrivex.trust.service.http

import java.net.URL

interface HttpClient {
    fun get(
        url: URL,
        queryParams: Map<String, String>? = null,
        headers: Map<String, String>? = null,
        requestId: String,
        failure: (e: Exception) -> Unit,
        success: (json: String) -> Unit
    )

    fun post(
        url: URL,
        data: String,
        contentType: String,
        headers: Map<String, String>? = null,
        requestId: String,
        failure: (e: Exception) -> Unit,
        success: (json: String) -> Unit
    )
    fun patch(
        url: URL,
        data: String,
        contentType: String,
        headers: Map<String, String>? = null,
        requestId: String,
        failure: (e: Exception) -> Unit,
        success: (json: String) -> Unit
    )

    fun cancelRequest(requestId: String): Boolean
}

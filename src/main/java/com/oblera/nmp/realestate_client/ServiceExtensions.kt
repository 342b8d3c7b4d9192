package com.oblera.nmp.realestate_client

import arrow.core.Either

import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.util.reflect.typeInfo

// Performs a GET request and decodes the body as T; non-fatal failures end up as Either.Left.
internal suspend inline fun <reified T> HttpClient.safeGet(
    urlString: String,
    block: HttpRequestBuilder.() -> Unit
) : Either<Throwable, T> = Either.catch {
    val httpRequestBuilder = HttpRequestBuilder().apply {
        // The URL is set before block runs, so block's URL edits apply on top of it.
        url(urlString)
        block()
        // Set after block, so a block can never change the method away from GET.
        method = HttpMethod.Get
    }

    val call = HttpStatement(httpRequestBuilder, this@safeGet).execute().call
    // If T is non-null and the body is null, the cast fails and becomes Left.
    call.bodyNullable(typeInfo<T>()) as T
}

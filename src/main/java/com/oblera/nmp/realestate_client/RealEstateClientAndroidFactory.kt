/*
 * Builds a Ktor HttpClient on a supplied OkHttp client. It decodes bodies with the given Json and
 * sends the given User-Agent on every request. Any construction error is returned as Either.Left
 * instead of thrown.
 */
package com.oblera.nmp.realestate_client

import arrow.core.Either
import arrow.core.left
import arrow.core.right

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.header
import io.ktor.http.HttpHeaders
import io.ktor.serialization.kotlinx.json.json

import kotlinx.serialization.json.Json

import okhttp3.OkHttpClient

class RealEstateClientAndroidFactory(
    private val okHttpClient: OkHttpClient,
    private val json: Json,
    private val userAgent: String
) : RealEstateClientFactory {

    override fun create(): Either<Throwable, HttpClient> = try {
        HttpClient(OkHttp) {
            // Turns off Ktor's built-in body transformers, so response decoding goes through
            // ContentNegotiation.
            useDefaultTransformers = false
            install(ContentNegotiation) { json(json = json) }

            engine {
                preconfigured = okHttpClient
                // Zero disables Ktor's cache of derived OkHttpClient instances.
                clientCacheSize = 0
            }

            defaultRequest {
                header(HttpHeaders.UserAgent, userAgent)
            }
        }.right()
    } catch (e: Throwable) {
        // Catching Throwable means even Errors end up as Left.
        e.left()
    }
}

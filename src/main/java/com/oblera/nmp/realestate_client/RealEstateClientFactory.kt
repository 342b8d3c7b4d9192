/*
 * Creates HttpClient instances, reporting failure as Either.Left.
 */
package com.oblera.nmp.realestate_client

import arrow.core.Either

import io.ktor.client.HttpClient

interface RealEstateClientFactory {
    fun create(): Either<Throwable, HttpClient>
}

/*
 * Builds one HttpClient from the factory at construction; a failed create throws
 * NullPointerException.
 */
package com.oblera.nmp.realestate_client

import io.ktor.client.HttpClient

class RealEstateClient(
    val clientFactory: RealEstateClientFactory
) {
    val client: HttpClient = createClient()

    fun createClient(): HttpClient = clientFactory.create().getOrNull()!!
}

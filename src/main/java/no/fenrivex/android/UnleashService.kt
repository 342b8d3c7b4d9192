package no.fenrivex.android

import retrofit2.http.GET

/** The gateway's feature toggles for this user and device, as a comma-separated list of names. */
interface UnleashService {
    @GET("unleash/toggles")
    suspend fun getToggles(): String
}

/*
 * Fetches one user's public profile over HTTP. get builds the URL from the gateway server and the
 * user id, sends it with the profile service header through the HTTP client, and parses the JSON
 * answer. It then reports either the profile or a failure through the callbacks.
 */
package no.fenrivex.trust.service

import com.oblera.nmp.trust.service.response.UserProfile
import no.fenrivex.android.AppEnvironment
import no.fenrivex.json.JsonUtils
import no.fenrivex.trust.core.repository.datasource.DataSourceRead
import no.fenrivex.trust.injection.TrustModule
import no.fenrivex.trust.service.http.HttpClient
import java.io.IOException
import java.net.URL
import java.util.UUID

/** A user's public profile by the user's id, from the profile API (TRUST-PROFILE-API `v2/profiles/{userId}`). */
class UserProfileIdApiDataSource(private val httpClient: HttpClient) : DataSourceRead<UserQuery, UserProfile> {

    override fun get(key: UserQuery, failure: (Exception) -> Unit, success: (UserProfile) -> Unit): String {
        // A new random id is made on each call. It is passed to the client with the request and is
        // also what get returns to its caller.
        val requestId = UUID.randomUUID().toString()
        httpClient.get(
            url = URL(AppEnvironment.gwServer + "v2/profiles/" + key.userId),
            headers = mapOf(TrustModule.FINN_SERVICE_HEADER to "TRUST-PROFILE-API"),
            requestId = requestId,
            failure = failure,
        ) { json ->
            val profile = try {
                // A parse IOException becomes null. So a JSON that cannot be read reaches failure
                // as an IOException naming the user id, never success.
                JsonUtils.readValue(json, UserProfile::class.java)
            } catch (e: IOException) {
                null
            }
            if (profile != null) success(profile) else failure(IOException("No profile for user ${key.userId}"))
        }
        return requestId
    }
}

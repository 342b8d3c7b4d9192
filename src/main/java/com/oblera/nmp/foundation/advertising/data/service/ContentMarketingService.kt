/*
 * Fetches content-marketing teasers in two steps: the share-of-voice call lists teasers by id and
 * url, and the second call returns one teaser's HTML for that id.
 */
package com.oblera.nmp.foundation.advertising.data.service

import arrow.core.Either
import com.oblera.nmp.foundation.advertising.contentmarketing.models.ContentfulResponse
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

/** The content-management service's teasers, as the content-marketing repository calls them. */
interface ContentMarketingService {
    /**
     * The leading slash makes Retrofit resolve the path from the host root, not under the base
     * URL's path.
     */
    @GET("/api/advertising/contentful/app/data/teaser/sov")
    @Headers("FINN-GW-SERVICE: CONTENT-MANAGEMENT-PODLET")
    suspend fun getContentfulSovTeaser(
        @Query("platform") platform: String = "Android",
        @Query("vertical") vertical: String,
    ): Either<Throwable, ContentfulResponse>

    /**
     * The body comes back raw and unparsed, so callers read the HTML themselves.
     */
    @GET("/api/advertising/contentful/app/teaser/id/{id}")
    @Headers("FINN-GW-SERVICE: CONTENT-MANAGEMENT-PODLET")
    suspend fun getContentfulHtmlById(
        @Path("id") id: String,
        @Query("platform") platform: String = "Android",
        @Query("vertical") vertical: String,
        @Query("darkMode") darkMode: Boolean,
        @Query("landscapeMode") landscapeMode: Boolean,
    ): Either<Throwable, ResponseBody>
}

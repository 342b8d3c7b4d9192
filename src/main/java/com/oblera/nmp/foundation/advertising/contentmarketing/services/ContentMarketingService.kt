/*
 * Retrofit interface for two content-marketing teaser GET endpoints, both sent with a gateway
 * service header. The by-id call returns an unparsed body, while the sov call returns a parsed
 * ContentfulResponse.
 */
package com.oblera.nmp.foundation.advertising.contentmarketing.services

import com.oblera.nmp.foundation.advertising.contentmarketing.models.ContentfulResponse

import io.reactivex.Maybe

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

interface ContentMarketingService {
    /**
     * The raw ResponseBody is left for the caller to read. Platform defaults to "Android", while
     * vertical, darkMode and landscapeMode must always be passed.
     */
    @GET("/api/advertising/contentful/app/teaser/id/{id}")
    @Headers("FINN-GW-SERVICE: CONTENT-MANAGEMENT-PODLET")
    fun getContentfulHtmlById(
        @Path("id") id: String,
        @Query("platform") platform: String = "Android",
        @Query("vertical") vertical: String,
        @Query("darkMode") darkMode: Boolean,
        @Query("landscapeMode") landscapeMode: Boolean,
    ): Maybe<Response<ResponseBody>>

    /**
     * Maybe wraps the whole Response, so the caller can still see the HTTP status alongside the
     * deserialized body.
     */
    @GET("/api/advertising/contentful/app/data/teaser/sov")
    @Headers("FINN-GW-SERVICE: CONTENT-MANAGEMENT-PODLET")
    fun getContentfulSovTeaser(
        @Query("platform") platform: String = "Android",
        @Query("vertical") vertical: String,

    ): Maybe<Response<ContentfulResponse>>
}

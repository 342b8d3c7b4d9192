package com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch

import arrow.core.Either
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * The gateway's AI ("semantic") search of recommerce listings, by text or by a photo with the text (written from
 * SemanticSearchRepositoryImpl, its caller).
 */
interface SemanticSearchService {
    @POST("semantic-search/search")
    @Headers("FINN-GW-Service: RECOMMERCE-SEMANTIC-SEARCH")
    suspend fun getSemanticSearchResults(@Body requestBody: SemanticSearchRequestBody): Either<Throwable, SemanticSearchResultsResponse>

    /** The image part is left out of the form when it is null. */
    @Multipart
    @POST("semantic-search/image-search")
    @Headers("FINN-GW-Service: RECOMMERCE-SEMANTIC-SEARCH")
    suspend fun getSemanticSearchResultsWithImage(
        @Part image: MultipartBody.Part?,
        @Part("request") request: RequestBody,
    ): Either<Throwable, SemanticSearchResultsResponse>

    /** The form for feedback on a query's results; sentiment is "good" or "bad". */
    @GET("semantic-search/feedback-form")
    @Headers("FINN-GW-Service: RECOMMERCE-SEMANTIC-SEARCH")
    suspend fun getFeedbackFormUrl(
        @Query("query") query: String,
        @Query("sentiment") sentiment: String,
    ): Either<Throwable, FeedbackFormUrlResponse>
}

data class FeedbackFormUrlResponse(val url: String? = null)

/*
 * A Retrofit GET to classify that sends the query and vertical with a fixed gateway service
 * header. It returns one SearchQueryClassifierResponse as an Rx Single, and client has a default
 * value.
 */
package com.oblera.nmp.foundation.advertising.searchclassifier

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface SearchQueryClassifierService {
    @Headers("Finn-GW-Service: Search-Query-Classifier")
    @GET("classify")
    fun classify(
        @Query("query")
        query: String,
        @Query("vertical")
        vertical: String,
        @Query("client")
        client: String = "app-advertising-client",
    ): Single<SearchQueryClassifierResponse>
}

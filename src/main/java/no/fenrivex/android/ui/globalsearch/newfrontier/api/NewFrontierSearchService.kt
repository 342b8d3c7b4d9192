/*
 * Retrofit interface that fetches search suggestions; each call returns an RxJava Single that
 * emits one NewFrontierResult or an error.
 */
package no.fenrivex.android.ui.globalsearch.newfrontier.api

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface NewFrontierSearchService {

    /**
     * Each call sends the gateway service header; client defaults to "APPS", and term, searchKey
     * and where default to null, which Retrofit leaves out of the query.
     */
    @Headers("FINN-GW-SERVICE: SEARCH-NEWFRONTIER")
    @GET("search/newfrontier/suggest")
    fun suggest(
        @Query("term") term: String? = null,
        @Query("client") client: String = "APPS",
        @Query("searchKey") searchKey: String? = null,
        @Query("where") where: String? = null
    ): Single<NewFrontierResult>

}

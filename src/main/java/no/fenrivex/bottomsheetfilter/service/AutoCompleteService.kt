/*
 * Declares a Retrofit call that returns autocomplete suggestions for a term as an RxJava
 * Observable of the full HTTP response.
 */
package no.fenrivex.bottomsheetfilter.service

import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface AutoCompleteService {
    /**
     * Retrofit leaves a null searchKey out of the URL, while the fixed query parameters go with
     * every request.
     */
    @Headers("FINN-GW-Service: SEARCH-AUTOCOMPLETE")
    @GET("search/autocomplete/xhr?allowZeroHits=true&rows=5&displayHits=false")
    fun getAutoCompleteSuggestions(
        @Query("term") term: String,
        @Query("searchKey") searchKey: String?
    ): Observable<Response<AutoCompleteResponse>>
}

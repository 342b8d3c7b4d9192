/*
 * Declares a Retrofit endpoint that asks an autocomplete service for place suggestions matching
 * free text, limited to one country and language, and emits the parsed response as an Observable.
 */
package no.fenrivex.bottomsheetfilter.service

import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

/**
 * Service to fetch place suggestions for the given text.
 */
interface MapSuggestService {

    /**
     * Unless overridden, at most ten venue, locality or region results are requested.
     */
    @Headers("FINN-GW-Service: PELIAS-SERVICE")
    @GET("v1/autocomplete")
    fun suggest(
        @Query("text") text: String?,
        @Query("boundary.country") country: String,
        @Query("lang") language: String,
        @Query("size") size: Int = 10,
        @Query("layers") layers: String = "venue,locality,region"
    ): Observable<MapResponse>
}

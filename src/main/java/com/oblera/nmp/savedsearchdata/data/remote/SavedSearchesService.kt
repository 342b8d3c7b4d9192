/*
 * Every call carries the same gateway service header. The look-ups come twice: as RxJava Singles
 * and as suspend functions typed as Either.
 */
package com.oblera.nmp.savedsearchdata.data.remote

import arrow.core.Either
import com.oblera.nmp.savedsearchdata.data.model.SavedSearchApiItem
import com.oblera.nmp.savedsearchdata.data.model.SavedSearchesResponse
import com.oblera.nmp.savedsearchdata.data.model.SearchType
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/** The user's saved searches on the gateway: look them up, create one (the answer is its id), update, delete. */
interface SavedSearchesService {
    @Headers("FINN-GW-Service: SAVED-SEARCH")
    @GET("saved-searches/{id}")
    fun getSavedSearch(@Path("id") id: Long): Single<SavedSearchesResponse>

    /**
     * The list look-up filters by type, with an optional id and rows; Retrofit leaves out query
     * parameters whose value is null.
     */
    @Headers("FINN-GW-Service: SAVED-SEARCH")
    @GET("saved-searches")
    fun getSavedSearch(@Query("id") id: Long?, @Query("type") type: SearchType, @Query("rows") rows: Int?): Single<SavedSearchesResponse>

    @Headers("FINN-GW-Service: SAVED-SEARCH")
    @GET("saved-searches/{id}")
    suspend fun getSavedSearchSuspend(@Path("id") id: Long): Either<Throwable, SavedSearchesResponse>

    @Headers("FINN-GW-Service: SAVED-SEARCH")
    @GET("saved-searches")
    suspend fun getSavedSearchSuspend(@Query("id") id: Long?, @Query("type") type: SearchType, @Query("rows") rows: Int?): Either<Throwable, SavedSearchesResponse>

    /**
     * Answers with the whole Response, so the caller sees the HTTP status as well as the new id in
     * the body.
     */
    @Headers("FINN-GW-Service: SAVED-SEARCH")
    @POST("saved-searches")
    fun createSavedSearch(@Body item: SavedSearchApiItem): Single<Response<Long>>

    /**
     * The item to update is named by the id inside the body, not by the path.
     */
    @Headers("FINN-GW-Service: SAVED-SEARCH")
    @PUT("saved-searches")
    fun updateSavedSearch(@Body item: SavedSearchApiItem): Completable

    /**
     * Completes with no body once the server accepts the delete.
     */
    @Headers("FINN-GW-Service: SAVED-SEARCH")
    @DELETE("saved-searches/{id}")
    fun deleteSavedSearch(@Path("id") id: Long): Completable
}

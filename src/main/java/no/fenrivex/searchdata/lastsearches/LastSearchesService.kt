/*
 * Declares the Retrofit calls for the user's last searches under the lastsearches path: listing,
 * lookup by search key, and deleting by id, by vertical or all at once. Every call sends the
 * SEARCH-LASTSEARCH gateway header and an appName that defaults to searchClientName; some return
 * RxJava types, the others are suspend functions returning Either.
 */
package no.fenrivex.searchdata.lastsearches

import arrow.core.Either
import io.reactivex.Completable
import io.reactivex.Single
import no.fenrivex.searchdata.searchClientName
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface LastSearchesService {

    @GET("lastsearches")
    @Headers(value = ["FINN-GW-SERVICE: SEARCH-LASTSEARCH"])
    fun getLastSearches(@Query("appName") appName: String = searchClientName): Single<Response<List<LastSearch>>>

    /**
     * Same endpoint as getLastSearches, narrowed by the searchKey query parameter.
     */
    @GET("lastsearches")
    @Headers(value = ["FINN-GW-SERVICE: SEARCH-LASTSEARCH"])
    suspend fun getLastSearchesBySearchKey(
        @Query("appName") appName: String = searchClientName,
        @Query("searchKey") searchKey: String
    ): Either<Throwable, List<LastSearch>>

    @DELETE("lastsearches")
    @Headers(value = ["FINN-GW-SERVICE: SEARCH-LASTSEARCH"])
    fun deleteLastSearch(
        @Query("appName") appName: String = searchClientName,
        @Query("id") searchId: String
    ): Completable

    /**
     * Suspend counterpart of deleteLastSearch with the same id query.
     */
    @DELETE("lastsearches")
    @Headers(value = ["FINN-GW-SERVICE: SEARCH-LASTSEARCH"])
    suspend fun deleteLastSearchById(
        @Query("appName") appName: String = searchClientName,
        @Query("id") searchId: String
    ): Either<Throwable, Unit>

    /**
     * The subVertical argument is sent as the vertical query parameter.
     */
    @DELETE("lastsearches")
    @Headers(value = ["FINN-GW-SERVICE: SEARCH-LASTSEARCH"])
    suspend fun deleteLastSearchByVertical(
        @Query("appName") appName: String = searchClientName,
        @Query("vertical") subVertical: String
    ): Either<Throwable, Unit>

    @DELETE("lastsearches")
    @Headers(value = ["FINN-GW-SERVICE: SEARCH-LASTSEARCH"])
    fun deleteAll(
        @Query("appName") appName: String = searchClientName
    ): Completable

}

/*
 * Declares the HTTP calls for favorites: reading folders and their items, adding and removing
 * favorites, commenting, creating, renaming, deleting and sharing folders, and reading a favorite
 * count. Retrofit builds the implementation from these annotations. Each method's return type
 * decides how callers consume it: an RxJava Single, Completable or Observable, a suspend call
 * returning a Response whose status must be checked, an Either, or a bare body. Folder ids are
 * typed String in some paths and Long in others, but both end up as path text.
 */
package no.fenrivex.favorites.data

import arrow.core.Either
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit definition of FavoriteService. The `FINN-GW-Service` header selects the backing service
 * the gateway routes each request to.
 */
interface FavoriteService {

    /**
     * Returns a Response rather than the body, so a non-2xx status reaches the caller instead of
     * being thrown.
     */
    @Headers("FINN-GW-Service: FAVORITE-MANAGEMENT")
    @GET("/favorites/v2/minimal")
    suspend fun getFavoritesMinimal(): Response<FavoritesMinimalResponse>

    @Headers("FINN-GW-Service: FAVORITE-MANAGEMENT")
    @GET("/favorites/")
    suspend fun getFavoritesFolders(): Response<List<FavoritesFolderData>>

    /**
     * sharedHash is URL-encoded into the path. Each null query argument is left out of the URL, so
     * a call with only the hash sends no q, sortby or location.
     */
    @Headers("FINN-GW-Service: FAVORITE-MANAGEMENT")
    @GET("/favorites/v2/sharing/{sharedHashFromOtherFolder}")
    fun getSharedFavorites(
        @Path("sharedHashFromOtherFolder") sharedHash: String,
        @Query("q") query: String? = null,
        @Query("sortby") sortBy: String? = null,
        @Query("location") locationString: String? = null
    ): Single<Response<FavoriteFolderApi>>

    /**
     * Uses the same query handling as getSharedFavorites, but addresses a folder by its own id
     * instead of a sharing hash.
     */
    @Headers("FINN-GW-Service: FAVORITE-MANAGEMENT")
    @GET("/favorites/v2/{folderId}")
    fun getFavoritesInFolder(
        @Path("folderId") folderId: String,
        @Query("q") query: String? = null,
        @Query("sortby") sortBy: String? = null,
        @Query("location") locationString: String? = null
    ): Single<Response<FavoriteFolderApi>>

    /**
     * Both values become path segments. For example, itemType "x" with itemId 5 requests
     * /favorites/single/x/5.
     */
    @Headers("FINN-GW-Service: FAVORITE-MANAGEMENT")
    @GET("/favorites/single/{itemType}/{itemId}")
    fun getSingleFavorite(
        @Path("itemType") itemType: String,
        @Path("itemId") itemId: Long
    ): Single<Response<FavoriteItem>>

    /**
     * Rx form of createFavoriteComment on the same URL. The Completable completes on success and
     * errors on a non-2xx status instead of returning it.
     */
    @Deprecated(message = "Use suspend version instead")
    @Headers("FINN-GW-Service: FAVORITE-MANAGEMENT")
    @PUT("/favorites/{itemType}/{itemId}/comment")
    fun oldCreateFavoriteComment(
        @Path("itemType") itemType: String,
        @Path("itemId") itemId: Long,
        @Body comment: FavoriteCreateCommentRequest
    ): Completable

    @Headers("FINN-GW-Service: FAVORITE-MANAGEMENT")
    @PUT("/favorites/{itemType}/{itemId}/comment")
    suspend fun createFavoriteComment(
        @Path("itemType") itemType: String,
        @Path("itemId") itemId: Long,
        @Body comment: FavoriteCreateCommentRequest
    ): Response<Unit>

    @DELETE("/favorites/{itemType}/{itemId}/comment")
    @Headers("FINN-GW-Service: FAVORITE-MANAGEMENT")
    @Deprecated(message = "Use suspend version instead")
    fun oldDeleteFavoriteComment(
        @Path("itemType") itemType: String,
        @Path("itemId") itemId: Long,
    ): Completable

    @DELETE("/favorites/{itemType}/{itemId}/comment")
    @Headers("FINN-GW-Service: FAVORITE-MANAGEMENT")
    suspend fun deleteFavoriteComment(
        @Path("itemType") itemType: String,
        @Path("itemId") itemId: Long,
    ): Response<Unit>

    /**
     * Adds the item to the folder. Passing the same three path values to suspendDeleteFavorite
     * removes it again.
     */
    @Headers("FINN-GW-Service: FAVORITE-MANAGEMENT")
    @PUT("/favorites/{folderId}/{itemType}/{itemId}")
    suspend fun addFavorite(
        @Path("folderId") folderId: Long,
        @Path("itemType") itemType: String,
        @Path("itemId") itemId: Long
    ): Response<Unit>

    @Headers("FINN-GW-Service: FAVORITE-MANAGEMENT")
    @DELETE("/favorites/{folderId}/{itemType}/{itemId}")
    suspend fun suspendDeleteFavorite(
        @Path("folderId") folderId: Long,
        @Path("itemType") itemType: String,
        @Path("itemId") itemId: Long
    ): Response<Unit>

    /**
     * The map is serialized as the JSON request body. Its keys are chosen by the caller, and an
     * empty map sends an empty object.
     */
    @Headers("FINN-GW-Service: FAVORITE-MANAGEMENT")
    @PUT("/favorites/{folderId}")
    @Deprecated(message = "Use suspend version instead")
    fun updateFavoriteFolder(
        @Path("folderId") folderId: String,
        @Body folderName: Map<String, String>
    ): Single<Response<Unit>>

    /**
     * Unlike the PUT calls, this call sets Content-Type explicitly to mark the map body as JSON.
     */
    @Headers(
        "FINN-GW-Service: FAVORITE-MANAGEMENT",
        "Content-Type:application/json"
    )
    @POST("/favorites/")
    fun createFavoriteFolder(
        @Body folderName: Map<String, String>
    ): Single<Response<FavoriteFolderCreateResponse>>

    @Headers(
        "FINN-GW-Service: FAVORITE-MANAGEMENT",
        "Content-Type:application/json"
    )
    /**
     * Hits the same endpoint as createFavoriteFolder, but the result arrives as an Either instead
     * of a Response, so the caller sees a Throwable or the parsed body and no HTTP status.
     */
    @POST("/favorites/")
    suspend fun suspendCreateFavoriteFolder(
        @Body folderName: Map<String, String>
    ): Either<Throwable, FavoriteFolderCreateResponse>

    /**
     * DELETE request that carries a body listing the folders to delete.
     */
    @HTTP(method = "DELETE", path = "/favorites/", hasBody = true)
    @Headers(
        "FINN-GW-Service: FAVORITE-MANAGEMENT",
        "Content-Type:application/json"
    )
    /**
     * The result is a Response, so a failed deletion shows up in its status rather than as an
     * exception.
     */
    suspend fun deleteFavoriteFolders(@Body favoriteFolderDeleteRequest: FavoriteFolderDeleteRequest):  Response<Unit>

    /**
     * DELETE request that carries a body listing the favorites to remove from the folder.
     */
    @HTTP(method = "DELETE", path = "/public/favorites/{folderId}/ads", hasBody = true)
    @Headers(
        "FINN-GW-Service: FAVORITE-API",
        "Content-Type:application/json"
    )
    /**
     * This is the only call routed to the FAVORITE-API gateway service under the public path, and
     * its outcome comes back as an Either.
     */
    suspend fun deleteFavoritesInFolder(@Path("folderId") folderId: Long, @Body requestBody: FavoritesDeleteBodyRequest) : Either<Throwable, Unit>

    /**
     * The Observable emits the Response, and the sharing details are read from its body.
     */
    @Headers("FINN-GW-Service: FAVORITE-MANAGEMENT")
    @POST("/favorites/{folderId}/sharing")
    fun shareFolder(@Path("folderId") folderId: String): Observable<Response<SharingResponse>>

    /**
     * The Completable finishes without a value once sharing is turned off, or errors if the call
     * fails.
     */
    @DELETE("/favorites/{folderId}/sharing")
    @Headers("FINN-GW-Service: FAVORITE-MANAGEMENT")
    fun disableSharingFolder(@Path("folderId") folderId: String): Completable

    /**
     * Returns the body directly, so a failed call or a non-2xx status surfaces as an exception
     * thrown from the suspend call.
     */
    @Headers("FINN-GW-Service: FAVORITE-MANAGEMENT")
    @GET("/favorites/{itemType}/{itemId}/counter")
    suspend fun getFavoriteCount(
        @Path("itemType") itemType: String,
        @Path("itemId") itemId: Long
    ): FavoriteCount

}

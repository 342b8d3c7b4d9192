/*
 * Declares the Retrofit HTTP endpoints for the signed-in user's follow relations: listing,
 * following and unfollowing users, listing and removing their own followers, notification settings
 * and an opt-out flag. Each method is a suspend call whose outcome comes back as an Either, with
 * the failure as a Throwable on the left. Every request carries the same gateway routing header
 * and an X-Client-ID header that defaults to one value computed in the companion.
 */
package com.oblera.nmp.follow.data.network

import arrow.core.Either
import com.oblera.nmp.follow.data.network.response.FollowUsersResponse
import no.fenrivex.android.appversion.AppVersion
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface FollowService {

    /**
     * page defaults to 0 when the caller omits it, and getMyFollowers does the same, so both
     * listings start from the same first page.
     */
    @Headers("FINN-GW-Service: TRUST-PROFILE-API")
    @GET("v2/me/follows")
    suspend fun getFollowedUsers(
        @Query("page") page: Int = 0,
        @Header("X-Client-ID") clientId: String = clientIdHeader
    ): Either<Throwable, FollowUsersResponse>

    @Headers("FINN-GW-Service: TRUST-PROFILE-API")
    @DELETE("v2/me/follows/{userId}")
    suspend fun unfollowUser(
        @Path("userId") userId: String,
        @Header("X-Client-ID") clientId: String = clientIdHeader
    ): Either<Throwable, Unit>

    @Headers("FINN-GW-Service: TRUST-PROFILE-API")
    @POST("v2/me/follows/{userId}")
    suspend fun followUser(
        @Path("userId") userId: String,
        @Header("X-Client-ID") clientId: String = clientIdHeader
    ): Either<Throwable, Unit>

    @Headers("FINN-GW-Service: TRUST-PROFILE-API")
    @GET("v2/me/follows/{userId}")
    suspend fun isUserFollowed(
        @Path("userId") userId: String,
        @Header("X-Client-ID") clientId: String = clientIdHeader
    ): Either<Throwable, Boolean>

    @Headers("FINN-GW-Service: TRUST-PROFILE-API")
    @GET("v2/me/my-followers")
    suspend fun getMyFollowers(
        @Query("page") page: Int = 0,
        @Header("X-Client-ID") clientId: String = clientIdHeader
    ): Either<Throwable, FollowUsersResponse>

    @Headers("FINN-GW-Service: TRUST-PROFILE-API")
    @DELETE("v2/me/my-followers/{userId}")
    suspend fun removeFollower(
        @Path("userId") userId: String,
        @Header("X-Client-ID") clientId: String = clientIdHeader
    ): Either<Throwable, Unit>

    /**
     * Notification settings go both ways as a plain list of strings, which setFollowNotifications
     * sends unchanged as the request body.
     */
    @Headers("FINN-GW-Service: TRUST-PROFILE-API")
    @GET("v2/me/follow-notifications")
    suspend fun getFollowNotifications(
        @Header("X-Client-ID") clientId: String = clientIdHeader
    ): Either<Throwable, List<String>>

    @Headers("FINN-GW-Service: TRUST-PROFILE-API")
    @POST("v2/me/follow-notifications")
    suspend fun setFollowNotifications(
        @Body settings: List<String>,
        @Header("X-Client-ID") clientId: String = clientIdHeader
    ): Either<Throwable, Unit>

    @Headers("FINN-GW-Service: TRUST-PROFILE-API")
    @GET("v2/me/follow-opt-out")
    suspend fun getOptOut(
        @Header("X-Client-ID") clientId: String = clientIdHeader
    ): Either<Throwable, Boolean>

    /**
     * setOptOut is the only endpoint that also sets Content-Type, declaring its bare boolean body
     * as application/json.
     */
    @Headers("FINN-GW-Service: TRUST-PROFILE-API", "Content-Type:application/json")
    @POST("v2/me/follow-opt-out")
    suspend fun setOptOut(
        @Body optOut: Boolean,
        @Header("X-Client-ID") clientId: String = clientIdHeader
    ): Either<Throwable, Unit>

    companion object {
        // Joins the app's package name and version name with a hyphen, so package "a.b" at version
        // "1.2" gives "a.b-1.2"; every call that keeps the default sends this value.
        private val clientIdHeader = "${AppVersion.getPackageName()}-${AppVersion.getVersionName()}"
    }
}

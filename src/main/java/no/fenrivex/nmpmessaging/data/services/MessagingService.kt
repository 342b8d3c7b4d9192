/*
 * Declares Retrofit calls to the messaging gateway, each sending the same gateway service header,
 * plus a bare PUT for attachment bytes. Block checks, blocking and unblocking each come in two
 * overloads: one against a partner id and one against an item type and item id.
 */
package no.fenrivex.nmpmessaging.data.services

import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/** The messaging server's calls beside the conversations themselves: ad data, blocking and read state. */
interface MessagingService {
    /** [adKey] is the item type followed by the item id, e.g. "ad12". */
    @GET("public/ads")
    @Headers("FINN-GW-Service: MESSAGING-API")
    suspend fun getAdData(@Query("adKey") adKey: String): AdsProviderResults

    @GET("public/users/{userId}/blocked/{partnerId}")
    @Headers("FINN-GW-Service: MESSAGING-API")
    suspend fun isUserBlocked(@Path("userId") userId: String, @Path("partnerId") partnerId: String): BlockedResult

    /**
     * This overload shares its name with the partner check and is chosen when it is called with
     * three strings; the path gains the item type and item id segments.
     */
    @GET("public/users/{userId}/blocked/{itemType}/{itemId}")
    @Headers("FINN-GW-Service: MESSAGING-API")
    suspend fun isUserBlocked(
        @Path("userId") userId: String,
        @Path("itemType") itemType: String,
        @Path("itemId") itemId: String,
    ): BlockedResult

    /**
     * Block, unblock and the check share one path, and the HTTP method (POST, DELETE or GET)
     * selects the action.
     */
    @POST("public/users/{userId}/blocked/{partnerId}")
    @Headers("FINN-GW-Service: MESSAGING-API")
    suspend fun blockUser(@Path("userId") userId: String, @Path("partnerId") partnerId: String)

    @POST("public/users/{userId}/blocked/{itemType}/{itemId}")
    @Headers("FINN-GW-Service: MESSAGING-API")
    suspend fun blockUser(@Path("userId") userId: String, @Path("itemType") itemType: String, @Path("itemId") itemId: String)

    @DELETE("public/users/{userId}/blocked/{partnerId}")
    @Headers("FINN-GW-Service: MESSAGING-API")
    suspend fun unblockUser(@Path("userId") userId: String, @Path("partnerId") partnerId: String)

    @DELETE("public/users/{userId}/blocked/{itemType}/{itemId}")
    @Headers("FINN-GW-Service: MESSAGING-API")
    suspend fun unblockUser(@Path("userId") userId: String, @Path("itemType") itemType: String, @Path("itemId") itemId: String)

    @GET("public/users/{userId}/unread")
    @Headers("FINN-GW-Service: MESSAGING-API")
    suspend fun getUnreadCount(@Path("userId") userId: String): UnreadCountResult

    /**
     * Declared with no result, so the caller only learns whether the call completed.
     */
    @POST("public/users/{userId}/conversations/{conversationId}/read")
    @Headers("FINN-GW-Service: MESSAGING-API")
    suspend fun setConversationAsRead(@Path("userId") userId: String, @Path("conversationId") conversationId: String)
}

/** Puts an attachment's bytes at the upload URL its credentials give. */
interface MessagingUploadService {
    @PUT
    suspend fun upload(@Url url: String, @Body body: RequestBody)
}

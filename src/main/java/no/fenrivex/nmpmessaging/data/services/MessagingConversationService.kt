/*
 * Declares the Retrofit endpoints of the messaging API that create, read, reply to and delete
 * conversations, fetch configurations and attachment URLs, and get upload credentials, most of
 * them under a user id path segment. Every request carries the same gateway service header value,
 * MESSAGING-API. Most calls are suspend functions, while getConversationIdsForItem and the
 * deprecated getConversationRx return RxJava Single values that start the request only when
 * subscribed. Message history is read page by page, using a start time and a page size.
 */
package no.fenrivex.nmpmessaging.data.services

import arrow.core.Either
import io.reactivex.Single
import no.fenrivex.nmpmessaging.data.MessagingBrandConfig
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface MessagingConversationService {

    @POST("public/users/{userId}/conversations")
    @Headers("FINN-GW-Service: MESSAGING-API", "Content-Type:application/json")
    suspend fun createConversation(@Path("userId") userId: String, @Body body: CreateConversationRequest): CreateConversationResponse

    /**
     * The Either return type lets callers handle a failed request as a Left value rather than by
     * catching an exception.
     */
    @GET("public/configurations")
    @Headers("FINN-GW-Service: MESSAGING-API")
    suspend fun getConfigurations(): Either<Throwable, MessagingConfigurationResponse>

    /**
     * Retrofit leaves out a null query parameter, so when timeFrom is null no start time is sent;
     * the size default of 50 is a literal that mirrors MESSAGES_PAGE_SIZE but does not read it.
     */
    @GET("public/users/{userId}/conversations/{conversationId}/messages")
    @Headers("FINN-GW-Service: MESSAGING-API")
    suspend fun getMessages(@Path("userId") userId: String,
        @Path("conversationId") conversationId: String,
        @Query("dateTimeFromLongMilliseconds") timeFrom: Long? = null,
        @Query("size") size: Int = 50,): ConversationMessagesResult

    @GET("public/users/{userId}/attachments/{objectId}/url")
    @Headers("FINN-GW-Service: MESSAGING-API")
    suspend fun getAttachmentUrl(
        @Path("userId") userId: String,
        @Path("objectId") objectId: String,
        @Query("width") width: Int
    ): ConversationAttachmentResult

    @GET("public/users/{userId}/attachments/credentials")
    @Headers("FINN-GW-Service: MESSAGING-API")
    suspend fun getUploadCredentials(@Path("userId") userId: String, @Query("contentType") contentType: String): ConversationUploadCredentials

    /**
     * Unlike the neighbouring calls, the ids here are Long and the result is an RxJava Single;
     * when a Kotlin caller omits itemType, MessagingBrandConfig.defaultItemType fills that path
     * segment.
     */
    @GET("public/users/{userId}/conversations/{itemType}/{itemId}")
    @Headers("FINN-GW-Service: MESSAGING-API")
    fun getConversationIdsForItem(
        @Path("userId") userId: Long,
        @Path("itemType") itemType: String = MessagingBrandConfig.defaultItemType,
        @Path("itemId") itemId: Long
    ): Single<AdConversationIdResponse>

    @Deprecated("Use suspend function instead")
    @GET("public/users/{userId}/conversations/{conversationId}")
    @Headers("FINN-GW-Service: MESSAGING-API")
    fun getConversationRx(@Path("userId") userId: String, @Path("conversationId") conversationId: String): Single<ConversationResult>

    @GET("public/users/{userId}/conversations/{conversationId}")
    @Headers("FINN-GW-Service: MESSAGING-API")
    suspend fun getConversation(@Path("userId") userId: String, @Path("conversationId") conversationId: String): ConversationResult

    /**
     * Posts the reply body as JSON and returns the message object decoded from the response.
     */
    @POST("public/users/{userId}/conversations/{obfuscatedConversationId}/messages")
    @Headers("FINN-GW-Service: MESSAGING-API", "Content-Type:application/json")
    suspend fun replyMessage(
        @Path("userId") userId: String,
        @Path("obfuscatedConversationId") conversationId: String,
        @Body body: ReplyConversationRequest
    ): ConversationMessage

    /**
     * A null dateTimeMilliseconds drops that query parameter from the delete request.
     */
    @DELETE("public/users/{userId}/conversationgroups/{itemType}/{itemId}")
    @Headers("FINN-GW-Service: MESSAGING-API")
    suspend fun deleteConversationGroup(
        @Path("userId") userId: String,
        @Path("itemType") itemType: String,
        @Path("itemId") itemId: String,
        @Query("dateTimeMilliseconds") dateTimeMilliseconds: Long?
    )

    @DELETE("public/users/{userId}/conversations/{conversationId}")
    @Headers("FINN-GW-Service: MESSAGING-API")
    suspend fun deleteConversation(
        @Path("userId") userId: String,
        @Path("conversationId") conversationId: String
    )

    companion object {
        // Has the same value as the literal default page size in getMessages.
        const val MESSAGES_PAGE_SIZE = 50
    }
}

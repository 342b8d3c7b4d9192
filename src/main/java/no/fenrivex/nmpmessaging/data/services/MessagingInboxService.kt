/*
 * Declares the Retrofit calls behind the messaging inbox: conversations for one item, paged
 * conversation groups, paged conversations inside one group, and the user's eID quarantine flag.
 * Every call goes through the MESSAGING-API gateway service under the user's id. The two group
 * calls page with limit and offset, which default to 10 and 0.
 */
package no.fenrivex.nmpmessaging.data.services

import arrow.core.Either
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

interface MessagingInboxService {
    /**
     * Here itemType defaults to the literal "ad", not to the brand-configured default that
     * getConversationIdsForItem uses.
     */
    @GET("public/users/{userId}/conversations")
    @Headers("FINN-GW-Service: MESSAGING-API")
    suspend fun getConversationsForItem(
        @Path("userId") userId: String,
        @Query("item") itemId: String,
        @Query("itemType") itemType: String = "ad"
    ): List<InboxConversation>

    /**
     * Null itemId and itemType are left out of the query, so by default no item filter is sent;
     * each group is asked for at most numberOfConversationsInGroup conversations.
     */
    @GET("public/users/{userId}/conversationgroups")
    @Headers("FINN-GW-Service: MESSAGING-API")
    suspend fun getConversationGroups(
        @Path("userId") userId: String,
        @Query("limit") limit: Int = 10,
        @Query("offset") offset: Int = 0,
        @Query("numberOfConversationsInGroup") numberOfConversationsInGroup: Int = 10,
        @Query("itemId") itemId: String? = null,
        @Query("itemType") itemType: String? = null
    ): List<InboxConversationGroupResult>

    @GET("public/users/{userId}/conversationgroups/{itemType}/{itemId}")
    @Headers("FINN-GW-Service: MESSAGING-API")
    suspend fun getConversationGroupData(
        @Path("userId") userId: String,
        @Path("itemType") itemType: String,
        @Path("itemId") itemId: String,
        @Query("limit") limit: Int = 10,
        @Query("offset") offset: Int = 0
    ): List<ConversationResult>

    /**
     * Whether the user is held back from messaging until they verify with eID.
     */
    @GET("public/users/{userId}/eidquarantine")
    @Headers("FINN-GW-Service: MESSAGING-API")
    suspend fun getEidQuarantineStatus(@Path("userId") userId: String): Either<Throwable, EidQuarantineStatusResponse>
}

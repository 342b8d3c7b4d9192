/*
 * Declares the messaging server calls and the on-device draft storage that the conversation
 * screens use, mostly keyed by user id and conversation id. Only getConfigurations returns an
 * Either holding the failure or the response; the other calls return their results directly.
 */
package no.fenrivex.nmpmessaging.data

import arrow.core.Either
import no.fenrivex.nmpmessaging.data.draft.MessageDraftEntity
import no.fenrivex.nmpmessaging.data.services.ConversationAttachmentResult
import no.fenrivex.nmpmessaging.data.services.ConversationMessage
import no.fenrivex.nmpmessaging.data.services.ConversationMessagesResult
import no.fenrivex.nmpmessaging.data.services.ConversationResult
import no.fenrivex.nmpmessaging.data.services.ConversationUploadCredentials
import no.fenrivex.nmpmessaging.data.services.CreateConversationRequest
import no.fenrivex.nmpmessaging.data.services.CreateConversationResponse
import no.fenrivex.nmpmessaging.data.services.MessagingConfigurationResponse
import no.fenrivex.nmpmessaging.data.services.ReplyConversationRequest

/** The conversations of the logged-in user on the messaging server, and the drafts kept on the device. */
interface ConversationRepository {
    suspend fun getConversation(userId: String, conversationId: String): ConversationResult

    suspend fun getMessages(userId: String, conversationId: String, timeFrom: Long?): ConversationMessagesResult

    suspend fun replyMessage(userId: String, conversationId: String, body: ReplyConversationRequest): ConversationMessage

    suspend fun createConversation(userId: String, body: CreateConversationRequest): CreateConversationResponse

    /**
     * GetMessagingConfigurationUseCase maps the success side of this and falls back to its default
     * content types when the server's list is empty.
     */
    suspend fun getConfigurations(): Either<Throwable, MessagingConfigurationResponse>

    suspend fun getAttachmentUrl(userId: String, objectId: String, width: Int): ConversationAttachmentResult

    /**
     * UploadMessageAttachmentUseCase calls this before the PUT: the returned objectId becomes the
     * attachment's id in the reply, and the uploadUrl is where the bytes go.
     */
    suspend fun getUploadCredentials(userId: String, contentType: String): ConversationUploadCredentials

    suspend fun deleteConversation(userId: String, conversationId: String)

    suspend fun deleteConversationGroup(userId: String, adId: String, adType: String, dateTimeMilliseconds: Long?)

    /**
     * The return type is non-null, so a conversation with no stored draft still yields one;
     * DefaultMessageDraftDataSource gives it null text and file.
     */
    suspend fun getDraft(conversationId: String): MessageDraftEntity

    /**
     * DefaultMessageDraftDataSource deletes the stored row instead of saving when the draft has
     * neither text nor file.
     */
    suspend fun setDraft(conversationId: String, message: MessageDraftEntity)
}

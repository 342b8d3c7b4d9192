/*
 * Serves conversation, message, attachment, upload and configuration requests by passing each call
 * and its arguments directly to the messaging service and returning its result. Message drafts are
 * read and stored through a separate draft data source instead. Only the two injected dependencies
 * are kept as state, so the calls need no particular order.
 */
package no.fenrivex.nmpmessaging.data

import arrow.core.Either
import no.fenrivex.nmpmessaging.data.draft.MessageDraftDataSource
import no.fenrivex.nmpmessaging.data.draft.MessageDraftEntity
import no.fenrivex.nmpmessaging.data.services.ConversationAttachmentResult
import no.fenrivex.nmpmessaging.data.services.ConversationMessage
import no.fenrivex.nmpmessaging.data.services.ConversationMessagesResult
import no.fenrivex.nmpmessaging.data.services.ConversationResult
import no.fenrivex.nmpmessaging.data.services.ConversationUploadCredentials
import no.fenrivex.nmpmessaging.data.services.CreateConversationRequest
import no.fenrivex.nmpmessaging.data.services.CreateConversationResponse
import no.fenrivex.nmpmessaging.data.services.MessagingConfigurationResponse
import no.fenrivex.nmpmessaging.data.services.MessagingConversationService
import no.fenrivex.nmpmessaging.data.services.ReplyConversationRequest

class ConversationRepositoryImpl(
    private val conversationService: MessagingConversationService,
    private val messageDraftDataSource: MessageDraftDataSource
) : ConversationRepository {
    override suspend fun getConversation(
        userId: String,
        conversationId: String
    ): ConversationResult {
        return conversationService.getConversation(userId, conversationId)
    }

    /**
     * timeFrom is passed on unchanged, null included. Deciding what a missing start time means is
     * left to the service.
     */
    override suspend fun getMessages(
        userId: String,
        conversationId: String,
        timeFrom: Long?
    ): ConversationMessagesResult {
        return conversationService.getMessages(userId, conversationId, timeFrom)
    }

    override suspend fun replyMessage(
        userId: String,
        conversationId: String,
        body: ReplyConversationRequest
    ): ConversationMessage {
        return conversationService.replyMessage(userId, conversationId, body)
    }

    override suspend fun createConversation(
        userId: String,
        body: CreateConversationRequest
    ): CreateConversationResponse {
        return conversationService.createConversation(userId, body)
    }

    /**
     * Unlike the other service calls here, this one reports failure as the left side of an Either
     * rather than through its return type.
     */
    override suspend fun getConfigurations(): Either<Throwable, MessagingConfigurationResponse> =
        conversationService.getConfigurations()

    override suspend fun getAttachmentUrl(
        userId: String,
        objectId: String,
        width: Int
    ): ConversationAttachmentResult {
        return conversationService.getAttachmentUrl(userId, objectId, width)
    }

    override suspend fun getUploadCredentials(
        userId: String,
        contentType: String
    ): ConversationUploadCredentials {
        return conversationService.getUploadCredentials(userId, contentType)
    }

    override suspend fun deleteConversation(
        userId: String,
        conversationId: String
    ) {
        conversationService.deleteConversation(userId, conversationId)
    }

    /**
     * adId and adType arrive in this order, but they are forwarded to the service in the opposite
     * order.
     */
    override suspend fun deleteConversationGroup(
        userId: String,
        adId: String,
        adType: String,
        dateTimeMilliseconds: Long?
    ) {
        // adType goes before adId here. Changing this order would swap the two values at the
        // service, and a null dateTimeMilliseconds is forwarded as is.
        conversationService.deleteConversationGroup(userId, adType, adId, dateTimeMilliseconds)
    }

    /**
     * Draft reads and writes take only the conversation id and no user id, so drafts at this layer
     * are keyed by conversation alone.
     */
    override suspend fun getDraft(conversationId: String): MessageDraftEntity {
        return messageDraftDataSource.getDraft(conversationId)
    }

    override suspend fun setDraft(conversationId: String, message: MessageDraftEntity) {
        messageDraftDataSource.setDraft(conversationId, message)
    }
}

/*
 * Loads a conversation and its messages for a notification. getConversation runs both suspend
 * calls in turn inside a Single, maps the messages to message items and copies the fields a
 * notification needs into MessagingNotificationData.
 */
package no.fenrivex.messaging.notification

import android.app.Application
import io.reactivex.Single
import kotlinx.coroutines.runBlocking
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.messaging.data.CheckEidUseCase
import no.fenrivex.nmpmessaging.data.services.MessagingConversationService
import no.fenrivex.nmpmessaging.data.services.MessagingService
import no.fenrivex.nmpmessaging.mapper.toMessageItem

/** What a new-message notification shows: the conversation with its latest messages. */
class MessagingNotificationHelper(
    private val messagingService: MessagingService,
    private val messagingApi: MessagingConversationService,
    private val checkEidUseCase: CheckEidUseCase,
    private val spidInfo: SpidInfo,
    private val application: Application,
) {
    fun getConversation(userId: String, conversationId: String): Single<MessagingNotificationData> =
        Single.fromCallable {
            // runBlocking holds the subscribing thread until both calls return, so subscribing on
            // the main thread would block it. An exception from either call reaches the subscriber
            // as an error.
            runBlocking {
                val conversation = messagingApi.getConversation(userId, conversationId)
                // Both requests use the same userId and conversationId, and the messages request
                // starts only after the conversation has arrived.
                val messages = messagingApi.getMessages(userId, conversationId).messages.map { it.toMessageItem() }
                // The message list is empty if the conversation has no messages, and a message
                // whose attachments are null gets an empty attachment list.
                MessagingNotificationData(
                    id = conversationId,
                    subject = conversation.subject,
                    partnerId = conversation.partnerId,
                    partnerName = conversation.partnerName,
                    partnerImageUrl = conversation.partnerImageUrl,
                ).apply {
                    // oldest first, as a messaging notification lists them
                    this.messages = messages.reversed().map { message ->
                        MessagingNotificationData.Message(
                            text = message.text,
                            outgoing = message.outgoing,
                            date = message.date,
                            attachments = message.attachments.orEmpty().map { MessagingNotificationData.Message.Attachment(it.objectId, it.contentType) },
                        )
                    }
                }
            }
        }
}

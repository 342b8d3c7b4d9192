/*
 * Satisfies the inbox contract by passing each conversation id, one at a time, to the messaging
 * conversation service.
 */
package no.fenrivex.nmpmessaging.data

import no.fenrivex.nmpmessaging.data.services.MessagingConversationService

class InboxRepositoryImpl(private val conversationService: MessagingConversationService) :
    InboxRepository {
    override suspend fun deleteConversations(userId: String, conversations: List<String>) {
        // Deletes in list order; if one call throws, the loop stops and later ids are not deleted.
        conversations.forEach { conversationId ->
            conversationService.deleteConversation(userId, conversationId)
        }
    }
}

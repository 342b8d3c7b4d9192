package no.fenrivex.android.notifications.push

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The push messages received and not yet opened or dismissed, kept in [PushMessageDatabase].
 * Clearing a conversation clears all its messages.
 */
class PushMessageRepository(private val dao: PushMessageDao) {
    suspend fun insert(pushMessage: PushMessageDb) = dao.insert(pushMessage)

    suspend fun clearById(referenceId: String) = dao.clearById(referenceId)

    suspend fun clearConversationById(conversationId: String) = dao.clearConversationById(conversationId)

    /** The new saved-search ads, which the Notifications tab's badge counts. */
    fun count(): Flow<Int> = dao.getLatest(NotificationType.SAVEDSEARCH).map { it.size }
}

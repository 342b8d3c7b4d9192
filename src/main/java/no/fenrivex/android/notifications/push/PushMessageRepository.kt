package no.fenrivex.android.notifications.push

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import no.fenrivex.android.notifications.push.notificationtypes.PushMessage
import no.fenrivex.android.notifications.push.notificationtypes.toPushMessage

/**
 * The push messages received and not yet opened or dismissed, kept in [PushMessageDatabase].
 * Clearing a conversation clears all its messages.
 */
class PushMessageRepository(private val dao: PushMessageDao) {
    suspend fun insert(pushMessage: PushMessageDb) = dao.insert(pushMessage)

    /** The kept messages of [type], oldest first. */
    fun getLatestUnseen(type: NotificationType): Flow<List<PushMessage>> =
        dao.getLatest(type).map { list -> list.mapNotNull { it.toPushMessage() } }

    suspend fun clearById(referenceId: String) = dao.clearById(referenceId)

    suspend fun clearConversationById(conversationId: String) = dao.clearConversationById(conversationId)

    /** The new saved-search ads, which the Notifications tab's badge counts. */
    fun count(): Flow<Int> = dao.getLatest(NotificationType.SAVEDSEARCH).map { it.size }
}

package no.fenrivex.android.notifications.push

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

/**
 * The push messages received and not yet opened or dismissed, by reference id, each with the
 * conversation it belongs to (if any). Clearing a conversation clears all its messages.
 */
class PushMessageRepository {
    private val messages = MutableStateFlow<Map<String, String?>>(emptyMap())

    fun add(referenceId: String, conversationId: String?) {
        messages.update { it + (referenceId to conversationId) }
    }

    suspend fun clearById(referenceId: String) {
        messages.update { it - referenceId }
    }

    suspend fun clearConversationById(conversationId: String) {
        messages.update { current -> current.filterValues { it != conversationId } }
    }

    fun count(): Flow<Int> = messages.map { it.size }
}

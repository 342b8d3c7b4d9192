package no.fenrivex.broadcast

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine

/**
 * Holds the current broadcast messages for every BroadcastView. A dismissed message stays
 * hidden for the rest of the process, also when the same message is set again.
 */
class BroadcastManager(messages: List<BroadcastMessage> = emptyList()) {
    private val all = MutableStateFlow(messages)
    private val dismissed = MutableStateFlow(emptySet<String>())

    /** The messages not dismissed, as they change. */
    val suspendMessages: Flow<List<BroadcastMessage>> =
        combine(all, dismissed) { list, gone -> list.filter { it.messageId !in gone } }

    fun setMessages(messages: List<BroadcastMessage>) {
        all.value = messages
    }

    fun dismissBroadcast(messageId: String) {
        dismissed.value = dismissed.value + messageId
    }
}

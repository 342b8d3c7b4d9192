/*
 * In-memory inbox repository that keeps conversations in a Compose snapshot map keyed by id, so
 * deletions are observable state changes.
 */
package no.fenrivex.nmpmessaging.inbox

import androidx.compose.runtime.snapshots.SnapshotStateMap
import no.fenrivex.nmpmessaging.data.ConversationItem
import no.fenrivex.nmpmessaging.data.InboxRepository

class FakeInboxRepository(initialItems: List<ConversationItem>) : InboxRepository {

    private val items: SnapshotStateMap<String, ConversationItem> = SnapshotStateMap()

    init {
        initialItems.forEach {
            // Items that share an id overwrite each other, so the last duplicate wins.
            items[it.id] = it
        }
    }

    override suspend fun deleteConversations(userId: String, conversations: List<String>) {
        // userId is ignored, and ids not present in the map are skipped without error.
        conversations.forEach { items.remove(it) }
    }
}

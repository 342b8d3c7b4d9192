package no.fenrivex.nmpmessaging

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import no.fenrivex.nmpmessaging.data.ConversationItem
import no.fenrivex.nmpmessaging.data.MultiConversationItem

/** The rows picked for deletion while the list is in selection mode. */
class SelectionState {
    var selectionMode: Boolean by mutableStateOf(false)

    val selected = mutableStateListOf<ConversationItem>()

    val conversations: List<ConversationItem> get() = selected.toList()

    /** A grouped row counts each of its conversations. */
    val conversationCount: Int
        get() = selected.sumOf { if (it is MultiConversationItem) it.singleConversationItems.size.coerceAtLeast(1) else 1 }

    val distinctAdIdCount: Int get() = selected.mapNotNull { it.ad?.adId }.distinct().size

    /** Selecting a row turns selection mode on; unselecting the last one leaves it on. */
    fun toggleSelection(item: ConversationItem) {
        selectionMode = true
        val index = selected.indexOfFirst { it.id == item.id }
        if (index >= 0) selected.removeAt(index) else selected.add(item)
    }

    fun addConversations(items: List<ConversationItem>) {
        selected.addAll(items)
    }

    fun clear() {
        selected.clear()
    }

    fun cancelSelectionMode() {
        selected.clear()
        selectionMode = false
    }

    fun exitSelectionMode() = cancelSelectionMode()
}

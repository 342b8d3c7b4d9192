package no.fenrivex.nmpmessaging.inbox

import no.fenrivex.nmpmessaging.data.ConversationItem

/** A list being loaded, shown (with whether more pages exist and why the last page failed) or failed. */
sealed interface ResultState<out T> {
    data object Loading : ResultState<Nothing>

    data class Success<T>(
        val data: T,
        val canLoadMore: Boolean,
        val loadMoreException: Throwable? = null,
        @get:JvmName("deletionInProgress") val isDeletionInProgress: Boolean = false,
    ) : ResultState<T> {
        val items: T get() = data
        val hasMoreItems: Boolean get() = canLoadMore

        fun isDeletionInProgress(): Boolean = isDeletionInProgress
    }

    data class Error(val t: Throwable) : ResultState<Nothing>
}

/** Deletes conversation rows; a grouped row deletes the conversations of its ad. */
interface ConversationDeleteHandler {
    fun deleteConversations(
        conversations: List<ConversationItem>,
        onSuccess: () -> Unit,
        onError: (Exception) -> Unit,
    )
}

/*
 * Contract for deleting a user's conversations by id; the function suspends, so implementations
 * may do I/O.
 */
package no.fenrivex.nmpmessaging.data

interface InboxRepository {
    suspend fun deleteConversations(userId: String, conversations: List<String>)
}

/*
 * Fetches one page of the conversations in a single ad's group from the inbox service and turns
 * each one into a single-conversation row that carries the ad passed in with the parameters.
 */
package no.fenrivex.nmpmessaging.inbox.usecase

import no.fenrivex.nmpmessaging.data.Ad
import no.fenrivex.nmpmessaging.data.services.MessagingInboxService
import no.fenrivex.nmpmessaging.inbox.toSingleConversationItem

data class FetchConversationGroupDataParams(
    val userId: String,
    val itemId: String,
    val itemType: String,
    val limit: Int,
    val offset: Int,
    val ad: Ad?,
)

/** A page of the conversations about one ad, each as a single row. */
class FetchConversationGroupDataUseCase(private val inboxService: MessagingInboxService) {
    suspend fun execute(params: FetchConversationGroupDataParams): ConversationItemsPage {
        val conversations = inboxService.getConversationGroupData(
            userId = params.userId,
            itemType = params.itemType,
            itemId = params.itemId,
            limit = params.limit,
            offset = params.offset,
        )
        // canLoadMore is true only when the page came back full. With limit 20, 20 results mean
        // another page may exist and 13 mean this was the last. An exactly full last page still
        // reports true.
        return ConversationItemsPage(conversations.map { toSingleConversationItem(params.ad, it) }, conversations.size == params.limit)
    }
}

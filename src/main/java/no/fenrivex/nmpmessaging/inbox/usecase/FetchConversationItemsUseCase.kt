package no.fenrivex.nmpmessaging.inbox.usecase

import no.fenrivex.nmpmessaging.data.ConversationItem
import no.fenrivex.nmpmessaging.data.services.MessagingInboxService
import no.fenrivex.nmpmessaging.inbox.toMultiConversationItem
import no.fenrivex.nmpmessaging.inbox.toSingleConversationItem
import no.fenrivex.nmpmessaging.mapper.AdMapper

data class FetchConversationItemsParams(
    val userId: String,
    val pageSize: Int,
    val offset: Int = 0,
    val conversationGroupPreviewSize: Int = 10,
    val itemId: String? = null,
    val itemType: String? = null,
)

/** A page of inbox rows, and whether a further page may exist (this one was full). */
data class ConversationItemsPage(val items: List<ConversationItem>, val canLoadMore: Boolean)

/** The inbox by ad: an ad with one conversation is a single row, an ad with several is a grouped row. */
class FetchConversationItemsUseCase(private val inboxService: MessagingInboxService) {
    suspend fun execute(params: FetchConversationItemsParams): ConversationItemsPage {
        val groups = inboxService.getConversationGroups(
            userId = params.userId,
            limit = params.pageSize,
            offset = params.offset,
            numberOfConversationsInGroup = params.conversationGroupPreviewSize,
            itemId = params.itemId,
            itemType = params.itemType,
        )
        val items = groups.mapNotNull { group ->
            val ad = group.ad?.let(AdMapper::toAd)
            when {
                group.totalNumberOfConversations > 1 -> toMultiConversationItem(group, ad)
                else -> group.conversations.firstOrNull()?.let { toSingleConversationItem(ad, it) }
            }
        }
        return ConversationItemsPage(items, groups.size == params.pageSize)
    }
}

package no.fenrivex.nmpmessaging.data

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.datetime.Instant

/** A row of the inbox: one conversation, or all conversations about one ad. */
sealed interface ConversationItem {
    val id: String
    val ad: Ad?
    val lastMessageDate: Instant?
}

data class SingleConversationItem(
    override val id: String,
    override val ad: Ad?,
    override val lastMessageDate: Instant?,
    val unseenCounter: Int,
    val partner: Partner?,
    val isSelected: Boolean,
    val lastMessagePreview: String,
    val seen: Boolean,
    val hasAttachments: Boolean,
    val isPartnerBlocked: Boolean = false,
) : ConversationItem

/** The conversations of one ad, shown as one row; its id is the ad's. */
data class MultiConversationItem(
    val adId: String,
    val partners: List<Partner>,
    override val lastMessageDate: Instant?,
    val totalUnseenCounter: Int,
    val singleConversationItems: ImmutableList<SingleConversationItem> = persistentListOf(),
    val numberOfMultiConversations: Int,
    override val ad: Ad?,
) : ConversationItem {
    override val id: String get() = adId

    val totalNumberOfPartners: Int get() = numberOfMultiConversations
}

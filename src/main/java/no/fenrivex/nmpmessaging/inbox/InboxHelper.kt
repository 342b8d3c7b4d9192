package no.fenrivex.nmpmessaging.inbox

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import kotlinx.collections.immutable.toImmutableList
import no.fenrivex.nmpmessaging.R
import no.fenrivex.nmpmessaging.data.Ad
import no.fenrivex.nmpmessaging.data.ConversationItem
import no.fenrivex.nmpmessaging.data.MultiConversationItem
import no.fenrivex.nmpmessaging.data.Partner
import no.fenrivex.nmpmessaging.data.SingleConversationItem
import no.fenrivex.nmpmessaging.data.services.ConversationResult
import no.fenrivex.nmpmessaging.data.services.InboxConversationGroupResult

/**
 * A missing id or preview becomes an empty string, and a missing verification flag becomes false.
 * seen is true only when lastMessageOutgoing is true; null counts as false.
 */
fun toSingleConversationItem(ad: Ad?, conversation: ConversationResult): SingleConversationItem =
    SingleConversationItem(
        id = conversation.id ?: "",
        ad = ad,
        lastMessageDate = conversation.lastMessageDate,
        unseenCounter = conversation.unseenCounter,
        partner = Partner(
            id = conversation.partnerId,
            name = conversation.partnerName,
            avatar = conversation.partnerImageUrl,
            isVerified = conversation.isEidVerified ?: false,
            numberOfRatings = conversation.partnerRatingCount,
            rating = conversation.partnerRatingScore,
            memberSince = conversation.partnerMemberSince,
            isMultichat = false,
        ),
        isSelected = false,
        lastMessagePreview = conversation.lastMessagePreview ?: "",
        seen = conversation.lastMessageOutgoing == true,
        hasAttachments = conversation.lastMessageAttachmentsCount > 0,
    )

fun toMultiConversationItem(item: InboxConversationGroupResult, ad: Ad?): MultiConversationItem =
    MultiConversationItem(
        adId = ad?.adId ?: "",
        partners = item.conversations.map {
            // Partners built here are marked as multichat. The nested conversations below build
            // their partners with isMultichat false.
            Partner(
                id = it.partnerId,
                name = it.partnerName,
                avatar = it.partnerImageUrl,
                isVerified = it.isEidVerified ?: false,
                numberOfRatings = it.partnerRatingCount,
                rating = it.partnerRatingScore,
                memberSince = it.partnerMemberSince,
                isMultichat = true,
            )
        }.sortedBy { it.avatar != null },
        lastMessageDate = item.lastMessageDate,
        totalUnseenCounter = item.totalUnseenCounter,
        conversations = item.conversations.map { conversation ->
            return@map toSingleConversationItem(ad, conversation)
        }.toImmutableList(),
        numberOfMultiConversations = item.totalNumberOfConversations,
        ad = ad,

    )

@Composable
fun ConversationItem.getAdTitle(): String {
    // Falls back to the not-available title when there is no ad or the ad has no title.
    val title = ad?.title ?: stringResource(R.string.inbox_ad_not_available_title)
    return title
}

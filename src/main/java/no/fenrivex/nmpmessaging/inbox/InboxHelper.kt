/*
 * Converts conversation results from the inbox service into single and grouped inbox items,
 * filling null fields with defaults, and supplies an ad title with a fallback string. The group
 * builder reuses the single-item builder for each conversation in the group.
 */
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
 * Every item starts unselected; seen is true only when lastMessageOutgoing is true, so null or
 * false gives false, and hasAttachments needs an attachment count above zero.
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
            imageUrl = conversation.partnerImageUrl,
            isEidVerified = conversation.isEidVerified ?: false,
            ratingCount = conversation.partnerRatingCount,
            ratingScore = conversation.partnerRatingScore,
            memberSince = conversation.partnerMemberSince,
        ),
        isSelected = false,
        lastMessagePreview = conversation.lastMessagePreview ?: "",
        seen = conversation.lastMessageOutgoing == true,
        hasAttachments = conversation.lastMessageAttachmentsCount > 0,
    )

/**
 * Partners and single items are built from the same conversations list, in its order, and the
 * shared ad is passed to every single item.
 */
fun toMultiConversationItem(item: InboxConversationGroupResult, ad: Ad?): MultiConversationItem =
    MultiConversationItem(
        adId = ad?.adId ?: "",
        partners = item.conversations.map {
            // sortedBy on a Boolean puts partners whose getAvatar() is null first, since false
            // sorts before true, and the stable sort keeps list order within each group.
            Partner(
                id = it.partnerId,
                name = it.partnerName,
                imageUrl = it.partnerImageUrl,
                isEidVerified = it.isEidVerified ?: false,
                ratingCount = it.partnerRatingCount,
                ratingScore = it.partnerRatingScore,
                memberSince = it.partnerMemberSince,
            )
        }.sortedBy { it.getAvatar() != null },
        lastMessageDate = item.lastMessageDate,
        totalUnseenCounter = item.totalUnseenCounter,
        singleConversationItems = item.conversations.map { conversation ->
            return@map toSingleConversationItem(ad, conversation)
        }.toImmutableList(),
        numberOfMultiConversations = item.totalNumberOfConversations,
        ad = ad,

    )

@Composable
fun ConversationItem.getAdTitle(): String {
    // Falls back to the localized not-available string when the item has no ad or the ad's title
    // is null.
    val title = ad?.title ?: stringResource(R.string.inbox_ad_not_available_title)
    return title
}

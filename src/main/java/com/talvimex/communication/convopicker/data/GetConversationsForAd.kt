/*
 * Asks the inbox service for the seller's conversation groups of one item type about the ad, at
 * most 100, and turns each into a UserItem. Conversations lacking an id or partner are dropped,
 * and only the first per partner is kept.
 */
package com.talvimex.communication.convopicker.data

import com.talvimex.communication.convopicker.domain.Mode
import com.talvimex.communication.convopicker.domain.UserItem
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.nmpmessaging.data.services.MessagingInboxService

/** The users the signed-in seller has conversations with about an ad, one item each. */
class GetConversationsForAd(
    private val inboxService: MessagingInboxService,
    private val spidInfo: SpidInfo,
) {
    suspend fun getConversations(mode: Mode, adId: Long): List<UserItem> =
        inboxService.getConversationGroupData(
            userId = spidInfo.finnUserId.toString(),
            itemType = ITEM_TYPE,
            itemId = adId.toString(),
            limit = LIMIT,
        ).mapNotNull { conversation ->
            val conversationId = conversation.id ?: return@mapNotNull null
            val partnerId = conversation.partnerId ?: return@mapNotNull null
            val name = conversation.partnerName.orEmpty()
            // Initials take the first letter of up to two non-blank words, uppercased: "red fox
            // runs" gives "RF", and a missing name gives "". imageUrl is always null here.
            UserItem(
                conversationId = conversationId,
                id = partnerId,
                displayName = name,
                imageUrl = null,
                imageInitials = name.split(' ').filter { it.isNotBlank() }.take(2).joinToString("") { it.take(1).uppercase() },
            )
        }.distinctBy { it.id }

    private companion object {
        const val ITEM_TYPE = "recommerce"
        const val LIMIT = 100
    }
}

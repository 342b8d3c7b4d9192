/*
 * Pick-buyer list entry with a user's id, conversation id, name and optional avatar URL.
 */
package no.fenrivex.trust.feature.pickbuyer

data class UserItem(
    val id: Long,
    val conversationId: String,
    val name: String,
    val avatarUrl: String?
) : PickBuyerItem()

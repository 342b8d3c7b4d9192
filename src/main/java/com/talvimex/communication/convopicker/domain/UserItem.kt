package com.talvimex.communication.convopicker.domain

/** A user who wrote to the seller about the ad: the conversation with them and who they are. */
data class UserItem(
    val conversationId: String,
    val id: String,
    val displayName: String,
    val imageUrl: String?,
    val imageInitials: String,
)

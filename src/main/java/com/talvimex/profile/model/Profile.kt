package com.talvimex.profile.model

import java.util.Date

/** A user's public profile: who the user is, the summary of the reviews received. */
data class Profile(
    val userId: String,
    val name: String?,
    val avatar: String?,
    val memberSince: Date?,
    val verified: Boolean,
    val description: String?,
    val followOptOut: Boolean,
    val feedback: Feedback?,
) {
    /** rating is normalized (0..1). */
    data class Feedback(val rating: Float, val numberOfReviews: Int, val categories: List<CategoryScore>)

    data class CategoryScore(val category: ScoreCategory, val rating: Float)

    enum class ScoreCategory { COMMUNICATION, TRANSACTION, AS_ADVERTISED, PAYMENT }

    /** price null when the ad gives none. */
    data class ListingData(
        val id: String,
        val title: String,
        val location: String?,
        val imageUrl: String?,
        val price: Int?,
        val badge: Badge?,
        val date: Date?,
    )

    data class Badge(val label: String, val type: String)

    /** role is the author's role in the trade, BUYER or SELLER. */
    data class Review(
        val feedbackId: String,
        val userId: String,
        val authorName: String?,
        val text: String?,
        val rating: Float,
        val date: Date?,
        val role: String,
        val reply: Reply?,
    )

    data class Reply(val authorName: String?, val avatarUrl: String?, val text: String, val date: Date?)
}

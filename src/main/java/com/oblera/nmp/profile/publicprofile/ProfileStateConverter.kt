/*
 * Turns profile model data into UI state objects for the public profile screen. Each create method
 * works on its own. The injected date formatter renders every date shown, and the login state
 * decides which reviews belong to the current user. Lists map one to one in input order, while the
 * trust summary filters categories and may be absent entirely.
 */
package com.oblera.nmp.profile.publicprofile

import com.oblera.nmp.profile.publicprofile.ui.BadgeState
import com.oblera.nmp.profile.publicprofile.ui.CategoryScoreState
import com.oblera.nmp.profile.publicprofile.ui.FollowButtonState
import com.oblera.nmp.profile.publicprofile.ui.ListingState
import com.oblera.nmp.profile.publicprofile.ui.PublicProfileEvent
import com.oblera.nmp.profile.publicprofile.ui.ReplyState
import com.oblera.nmp.profile.publicprofile.ui.ReviewState
import com.oblera.nmp.profile.publicprofile.ui.TrustSummaryState
import com.oblera.nmp.profile.publicprofile.ui.UserSummaryState
import com.oblera.nmp.warp.components.WarpButtonStyle
import no.fenrivex.trustcomponent.model.Role
import no.fenrivex.trustcomponent.utils.FormatUtils
import no.fenrivex.trustcomponent.utils.TrustDateFormatter
import com.talvimex.profile.model.Profile
import no.fenrivex.android.profile.R
import no.fenrivex.authdata.LoginState
import no.fenrivex.formatting.currency.formatBrandCurrency
import com.talvimex.feedback.ui.R as FeedbackR

class ProfileStateConverter(
    private val trustDateFormatter: TrustDateFormatter,
    private val loginState: LoginState,
) {

    /**
     * Produces one ListingState per listing in the same order, and an empty input gives an empty
     * list.
     */
    fun createListings(listings: List<Profile.ListingData>): List<ListingState> {
        return listings.map {
            val id = it.id
            val title = it.title
            val location = it.location
            val imageUrl = it.imageUrl
            val price = it.price
            // A price of zero is shown as no price
            val formattedPrice = if (price == null || price == 0) {
                null
            } else {
                // Only a non-null, non-zero price such as 250 reaches the currency formatter.
                formatBrandCurrency(price)
            }
            val badge = it.badge
            // Listing dates use the FULL style, as review and reply dates do, unlike the
            // member-since year.
            val localizedDate = trustDateFormatter.formatDate(it.date, FormatUtils.DateType.FULL)
            ListingState(
                id,
                title,
                location,
                imageUrl,
                formattedPrice,
                if (badge != null) BadgeState(badge.label, badge.type) else null,
                localizedDate,
            )
        }
    }

    fun createReviews(reviews: List<Profile.Review>): List<ReviewState> {
        return reviews.map {
            val feedbackId = it.feedbackId
            val userId = it.userId
            // A review counts as the viewer's own when its author id equals the logged-in user id
            // rendered as a string, by exact text equality.
            val isMyFeedback = it.userId == loginState.userId.toString()
            val authorName = it.authorName
            val comment = it.text
            val rating = it.rating
            val localizedDate = trustDateFormatter.formatDate(it.date, FormatUtils.DateType.FULL)
            // Enum valueOf throws IllegalArgumentException for a role string that matches no Role
            // constant, which aborts the mapping of the whole list.
            val role = Role.valueOf(it.role)
            val reply = it.reply
            ReviewState(
                feedbackId,
                userId,
                isMyFeedback,
                authorName,
                comment,
                rating,
                localizedDate,
                role,
                if (reply != null) {
                    // A reply uses the same FULL date style, and a review without one gets a null
                    // reply.
                    ReplyState(
                        reply.authorName,
                        reply.avatarUrl,
                        reply.text,
                        trustDateFormatter.formatDate(reply.date, FormatUtils.DateType.FULL),
                    )
                } else {
                    null
                },
            )
        }
    }

    /**
     * Picks the button contents from isFollowing. A followed user gets the unfollow label, an
     * UnfollowUser event and the secondary style; otherwise it is the follow label, a FollowUser
     * event and the primary style. showPopup passes through unchanged.
     */
    fun createFollowButtonState(isFollowing: Boolean, userId: String, showPopup: Boolean): FollowButtonState {
        val followButtonState = if (isFollowing) {
            FollowButtonState(
                isFollowing,
                R.string.unfollow_button_label,
                PublicProfileEvent.UnfollowUser(userId),
                WarpButtonStyle.Secondary,
                showPopup = showPopup,
            )
        } else {
            FollowButtonState(
                isFollowing,
                R.string.follow_button_label,
                PublicProfileEvent.FollowUser(userId),
                WarpButtonStyle.Primary,
                showPopup = showPopup,
            )
        }
        return followButtonState
    }

    fun createTrustSummaryState(feedback: Profile.Feedback?): TrustSummaryState? {
        // Missing feedback or a review count of zero or less yields no summary at all, so callers
        // must handle null.
        if (feedback == null || feedback.numberOfReviews <= 0) return null
        val rating = feedback.rating
        val totalReviews = feedback.numberOfReviews
        // Keeps only categories rated 0.75 or higher. For example, COMMUNICATION at 0.8 and
        // PAYMENT at 0.6 yield just the communication badge, in input order.
        val categoryScoreStates = feedback.categories
            .filter { it.rating >= 0.75F }
            .map {
                // The when has no else branch, so it must cover every ScoreCategory value for this
                // to compile, and a new value needs a mapping here.
                val (iconRes, labelRes) = when (it.category) {
                    Profile.ScoreCategory.COMMUNICATION ->
                        FeedbackR.drawable.ic_score_category_communication to FeedbackR.string.trust_badge_communication
                    Profile.ScoreCategory.TRANSACTION ->
                        FeedbackR.drawable.ic_score_category_transaction to FeedbackR.string.trust_badge_transaction
                    Profile.ScoreCategory.AS_ADVERTISED ->
                        FeedbackR.drawable.ic_score_category_as_advertised to FeedbackR.string.trust_badge_description
                    Profile.ScoreCategory.PAYMENT ->
                        FeedbackR.drawable.ic_score_category_payment to FeedbackR.string.trust_badge_payment
                }
                CategoryScoreState(iconRes, labelRes)
            }
            .ifEmpty {
                // Without any strong category, fall back to a general reputation badge for a good overall rating
                if (feedback.rating >= 0.75F) {
                    listOf(
                        CategoryScoreState(
                            FeedbackR.drawable.ic_score_category_reputation,
                            FeedbackR.string.trust_badge_good_reviews,
                        ),
                    )
                } else {
                    // An overall rating below 0.75, such as 0.5, leaves no badges, while the
                    // rating and review count are still returned.
                    emptyList()
                }
            }
        return TrustSummaryState(rating, totalReviews, categoryScoreStates)
    }

    /**
     * Copies name, avatar, verified flag and description directly and formats memberSince in the
     * YEAR style.
     */
    fun createUserSummaryState(profile: Profile): UserSummaryState {
        val create = UserSummaryState(
            name = profile.name,
            avatarUrl = profile.avatar,
            memberSince = trustDateFormatter.formatDate(profile.memberSince, FormatUtils.DateType.YEAR),
            verified = profile.verified,
            description = profile.description,
        )
        return create
    }
}

package com.oblera.nmp.profile.publicprofile.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.talvimex.profile.model.ProfileAds
import no.fenrivex.trustcomponent.model.Role

/** The public profile screen's state; the parts stay null until their data has loaded. */
data class ProfileState(
    val userId: String,
    val title: String? = null,
    val loading: Boolean = false,
    val error: ErrorType? = null,
    val profilePictureExpanded: Boolean = false,
    val userSummaryState: UserSummaryState? = null,
    val trustState: TrustState? = null,
    val listingState: ListingListState? = null,
    val followButtonState: FollowButtonState? = null,
    val snackbarState: SnackbarState? = null,
)

enum class ErrorType { GENERIC, EID_MISSING }

/** The user's ads, recommerce and mobility, with the next page of each (null when none is left). */
data class ListingListState(
    val listings: List<ListingState> = emptyList(),
    val recommercePaging: ProfileAds.AdPaging? = null,
    val mobilityPaging: ProfileAds.AdPaging? = null,
) {
    val totalCount: Int get() = listings.size
}

/** The reviews received, page by page, with their summary. */
data class TrustState(
    val reviews: List<ReviewState> = emptyList(),
    val currentPage: Int = 0,
    val pageCount: Int = 0,
    val numberOfReviews: Int = 0,
    val summary: TrustSummaryState? = null,
)

data class TrustSummaryState(val rating: Float, val numberOfReviews: Int, val categoryScores: List<CategoryScoreState>)

data class CategoryScoreState(@DrawableRes val icon: Int, @StringRes val label: Int)

data class BadgeState(val label: String, val type: String)

data class ReviewState(
    val id: String,
    val userId: String?,
    val isCurrentUser: Boolean,
    val authorName: String?,
    val text: String?,
    val rating: Float,
    val date: String?,
    val role: Role,
    val reply: ReplyState?,
)

data class ReplyState(val authorName: String?, val avatarUrl: String?, val text: String, val date: String?)

data class FollowButtonState(
    val following: Boolean,
    @StringRes val text: Int,
    val onClickEvent: PublicProfileEvent,
    val style: WarpButtonStyle,
    val loading: Boolean = false,
    val showPopup: Boolean = false,
)

/** A message to show; actionLabel and retryEvent are set together. */
data class SnackbarState(@StringRes val message: Int?, @StringRes val actionLabel: Int? = null, val retryEvent: PublicProfileEvent? = null)

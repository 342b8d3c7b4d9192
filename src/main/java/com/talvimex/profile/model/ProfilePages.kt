package com.talvimex.profile.model

import com.oblera.nmp.trust.profile.PagingInfo

/** One page of a user's ads; paging is null when there is no further page. */
data class ProfileAds(val ads: List<Profile.ListingData>, val paging: AdPaging?) {
    /** The next page to ask for, of lastPage. */
    data class AdPaging(val page: Int, val lastPage: Int)
}

/** One page of the reviews a user received. */
data class ProfileReviews(val reviews: List<Profile.Review>, val paging: PagingInfo)

/** The profile of an ad's owner. */
data class ProfileSummary(val itemId: String, val profile: Profile)

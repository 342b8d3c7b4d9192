/*
 * Serves public profiles, their received reviews and their ads by calling one backend per method
 * and mapping its answer into the profile model. Profile, summary and review calls already return
 * Either, so only their success side is converted and any failure passes through unchanged. The
 * two ad lookups share getAds, which wraps a reactive search call in Either.catch so that a thrown
 * error becomes a Left. getProfile and getProfileSummary both convert through the private
 * toProfile extension. The class keeps no state of its own besides the injected services, so calls
 * may come in any order.
 */
package com.oblera.nmp.trust.profile

import arrow.core.Either
import com.oblera.nmp.trust.service.FeedbackServiceV2
import com.oblera.nmp.trust.service.ProfileOrcService
import com.oblera.nmp.trust.service.ProfileService
import com.oblera.nmp.trust.service.response.UserProfile
import com.talvimex.profile.model.Profile
import com.talvimex.profile.model.ProfileAds
import com.talvimex.profile.model.ProfileRepository
import com.talvimex.profile.model.ProfileReviews
import com.talvimex.profile.model.ProfileSummary
import kotlinx.coroutines.rx2.await
import no.fenrivex.searchdata.SearchQuestService
import no.ralrizo.search.SearchKey
import java.util.Date

/** Public profiles from the profile services, their reviews from the feedback service and their ads from search. */
class ProfileRepositoryImpl(
    private val profileOrcService: ProfileOrcService,
    private val profileService: ProfileService,
    private val feedbackServiceV2: FeedbackServiceV2,
    private val searchQuestService: SearchQuestService,
) : ProfileRepository {

    /**
     * Only a successful answer is converted; a Left from the service is returned as it is.
     */
    override suspend fun getProfile(userId: String): Either<Throwable, Profile> =
        profileService.getProfile(userId).map { it.toProfile() }

    /**
     * The summary pairs the returned item id with its owner's profile, converted the same way as
     * in getProfile.
     */
    override suspend fun getProfileSummary(adId: String): Either<Throwable, ProfileSummary> =
        profileOrcService.itemWithProfile(adId).map { ProfileSummary(it.itemId, it.profile.toProfile()) }

    /**
     * This lookup and the mobility one differ only in the search key handed to getAds.
     */
    override suspend fun getProfileRecommerceAds(userId: String, paging: ProfileAds.AdPaging?): Either<Throwable, ProfileAds> =
        getAds(SearchKey.SEARCH_ID_BAP_ALL, userId, paging)

    override suspend fun getProfileMobilityAds(userId: String, paging: ProfileAds.AdPaging?): Either<Throwable, ProfileAds> =
        getAds(SearchKey.SEARCH_ID_CAR_USED, userId, paging)

    /**
     * The page number goes to the service unchanged, and the response's paging block is copied
     * field for field into PagingInfo.
     */
    override suspend fun getProfileReviews(userId: String, page: Int): Either<Throwable, ProfileReviews> =
        feedbackServiceV2.getPublicFeedback(userId, page).map { response ->
            ProfileReviews(
                reviews = response.items.map {
                    // The author's user id becomes the review's userId, and a reply is mapped only
                    // when the item has one, so reply stays null otherwise.
                    Profile.Review(
                        feedbackId = it.feedbackId,
                        userId = it.authorUserId,
                        authorName = it.authorName,
                        text = it.text,
                        rating = it.score,
                        date = it.givenAt,
                        role = it.role,
                        reply = it.reply?.let { reply -> Profile.Reply(reply.authorName, reply.avatarUrl, reply.text, reply.givenAt) },
                    )
                },
                paging = response.paging.let { PagingInfo(it.page, it.pageCount, it.totalCount, it.pageSize) },
            )
        }

    /** The user's ads in one search: the given page, or the first; the next page comes with the result while there is one. */
    private suspend fun getAds(searchKey: SearchKey, userId: String, paging: ProfileAds.AdPaging?): Either<Throwable, ProfileAds> =
        Either.catch {
            // Each search parameter takes a list of values; with no paging the page is "1", so the
            // first call asks for page 1 and later calls ask for the page that the previous result
            // handed back.
            val params = mapOf("userId" to listOf(userId), "page" to listOf("${paging?.page ?: 1}"))
            // await suspends until the Single finishes; an error it emits is thrown here and
            // turned into a Left by Either.catch.
            val result = searchQuestService.getSearchResults(searchKey, params).await()
            // Paging is set only while the current page is before the last: current 2 and last 5
            // give AdPaging(3, 5), while current 5 and last 5 give null, which tells the caller
            // that nothing is left.
            ProfileAds(
                ads = result.ads.map {
                    // Two fields of the listing are always null here, and the timestamp is read as
                    // epoch milliseconds through Date(Long); a missing timestamp leaves the date
                    // null.
                    Profile.ListingData(it.id, it.heading, it.location, null, it.price, null, it.timestamp?.let { time -> Date(time) })
                },
                paging = result.metadata.page.takeIf { it.current < it.last }?.let { ProfileAds.AdPaging(it.current + 1, it.last) },
            )
        }

    /**
     * Without a summary, feedback is null. Null category scores count as an empty list, and a
     * score whose category name matches no ScoreCategory entry by its exact name is dropped rather
     * than failing the conversion.
     */
    private fun UserProfile.toProfile() = Profile(
        userId = userId,
        name = name,
        avatar = avatarUrl,
        memberSince = memberSince,
        verified = verified,
        description = description,
        followOptOut = followOptOut,
        feedback = summary?.let { summary ->
            Profile.Feedback(
                rating = summary.overallScore,
                numberOfReviews = summary.numberOfReceivedFeedbacks,
                categories = summary.categoryScores.orEmpty().mapNotNull { score ->
                    Profile.ScoreCategory.entries.firstOrNull { it.name == score.category }
                        ?.let { Profile.CategoryScore(it, score.score) }
                },
            )
        },
    )
}

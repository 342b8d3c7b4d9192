/*
 * Turns each public profile event into a cold Flow of results. Navigation and view events become
 * single-item flows. Loads and follow actions call the profile and follow repositories and emit
 * success or error results. loadAll chains several loaders with flattenConcat, so their results
 * arrive in a fixed order between StartLoading and StopLoading. Repository results are handled
 * with onLeft for failure and onRight for success, and most failures are reported through
 * assertUtils before an error result is emitted. A preference key written by setPopupDisplayed and
 * read by loadProfile decides whether the follow tooltip is shown.
 */
package com.oblera.nmp.profile.publicprofile

import com.oblera.nmp.follow.model.FollowRepository
import com.oblera.nmp.foundation.util.SdrnUtils
import com.oblera.nmp.profile.publicprofile.ui.NavigationEvent
import com.oblera.nmp.profile.publicprofile.ui.PublicProfileEvent
import com.oblera.nmp.profile.publicprofile.ui.PublicProfileResult
import com.oblera.nmp.profile.publicprofile.ui.ViewResult
import com.talvimex.profile.model.ProfileAds
import com.talvimex.profile.model.ProfileRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.flattenConcat
import no.fenrivex.android.Feature
import no.fenrivex.android.Flavor
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.android.util.crashes.IAssertUtils
import no.fenrivex.authdata.LoginState
import no.fenrivex.storage.UserPreferences

/**
 * The dispatcher defaults to Dispatchers.IO and is applied with flowOn to every repository-backed
 * flow, so repository calls run there while collectors keep their own context.
 */
class PublicProfileEventProcessorImpl(
    private val profileRepository: ProfileRepository,
    private val followRepository: FollowRepository,
    private val assertUtils: IAssertUtils = AssertUtils,
    private val loginState: LoginState,
    private val preferences: UserPreferences,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : PublicProfileEventProcessor {
    /**
     * Nothing runs until the returned flow is collected, and each collection repeats the work.
     */
    override fun process(event: PublicProfileEvent): Flow<PublicProfileResult> = when (event) {
        is PublicProfileEvent.LoadAll -> loadAll(userId = event.userId)
        is PublicProfileEvent.OpenItem -> flowOf(NavigationEvent.NavigateToItemPage(event.itemId))
        is PublicProfileEvent.OpenProfile -> flowOf(NavigationEvent.NavigateToProfilePage(event.userId))
        PublicProfileEvent.NavigateUp -> flowOf(NavigationEvent.NavigateUp)
        is PublicProfileEvent.LoadMoreReviews -> loadReviews(userId = event.userId, page = event.page)
        PublicProfileEvent.SnackbarDismissed -> flowOf(ViewResult.DismissSnackbar)
        is PublicProfileEvent.LoadMoreMobilityListings -> loadMobilityListings(userId = event.userId, paging = event.paging)
        is PublicProfileEvent.LoadMoreRecommerceListings -> loadRecommerceListings(userId = event.userId, paging = event.paging)
        is PublicProfileEvent.FollowUser -> followUser(userId = event.userId)
        is PublicProfileEvent.UnfollowUser -> unfollowUser(userId = event.userId)
        PublicProfileEvent.OpenVerification -> flowOf(NavigationEvent.NavigateToEidVerification)
        PublicProfileEvent.SetPopupDisplayed -> setPopupDisplayed()
        PublicProfileEvent.ClosePortraitDialog -> flowOf(ViewResult.CollapsePortrait)
        PublicProfileEvent.OpenPortraitDialog -> flowOf(ViewResult.ExpandPortrait)
    }

    /**
     * Writes the same key that loadProfile reads, so profiles loaded after this flow is collected
     * emit showTooltip = false. It has no flowOn, so the write runs on the collector's context.
     */
    private fun setPopupDisplayed(): Flow<PublicProfileResult> = flow {
        preferences.setBoolean("public-profile-follow-popup-displayed", true)
        emit(ViewResult.ClearPopup)
    }

    /**
     * Emits SetFollowLoading(true) first and SetFollowLoading(false) last on both outcomes, so the
     * loading state always clears.
     */
    private fun followUser(userId: String): Flow<PublicProfileResult> = flow {
        emit(ViewResult.SetFollowLoading(true))
        val correctUserId = SdrnUtils.ensureSdrnUserId(userId)
        followRepository.followUser(correctUserId).apply {
            onLeft {
                assertUtils.sendException(it)
                // The retry event keeps the caller's userId rather than correctUserId, so a retry
                // passes through ensureSdrnUserId again.
                emit(ViewResult.RetryError(PublicProfileEvent.FollowUser(userId)))
            }
            onRight {
                emit(ViewResult.SetFollowing(following = true))
            }
        }
        emit(ViewResult.SetFollowLoading(false))
    }.flowOn(dispatcher)

    /**
     * Mirrors followUser, but a success sets following to false and the retry event is
     * UnfollowUser.
     */
    private fun unfollowUser(userId: String): Flow<PublicProfileResult> = flow {
        emit(ViewResult.SetFollowLoading(true))
        val correctUserId = SdrnUtils.ensureSdrnUserId(userId)
        followRepository.unfollowUser(correctUserId).apply {
            onLeft {
                assertUtils.sendException(it)
                emit(ViewResult.RetryError(PublicProfileEvent.UnfollowUser(userId)))
            }
            onRight {
                emit(ViewResult.SetFollowing(following = false))
            }
        }
        emit(ViewResult.SetFollowLoading(false))
    }.flowOn(dispatcher)

    /**
     * flattenConcat collects each inner flow only after the previous one completes, so the loaders
     * run one after another. For example, the emitted order is StartLoading, ClearError, then the
     * follow and profile results, review page 0, recommerce listings, mobility listings, and
     * finally StopLoading. Loader failures are emitted as results rather than thrown, so
     * StopLoading still arrives.
     */
    private fun loadAll(userId: String): Flow<PublicProfileResult> = flowOf(
        flowOf(
            ViewResult.StartLoading,
            ViewResult.ClearError,
        ),
        loadProfile(userId),
        loadReviews(userId, 0),
        loadRecommerceListings(userId),
        loadMobilityListings(userId),
        flowOf(ViewResult.StopLoading),
    ).flattenConcat()

    /**
     * A null paging requests the first batch. Listing calls pass the id through extractUserId,
     * while the profile and review calls use ensureSdrnUserId.
     */
    private fun loadRecommerceListings(userId: String, paging: ProfileAds.AdPaging? = null): Flow<PublicProfileResult> = flow {
        profileRepository.getProfileRecommerceAds(SdrnUtils.extractUserId(userId), paging)
            .apply {
                onLeft {
                    assertUtils.sendException(it)
                    emit(ViewResult.ProfileError(it))
                }
                onRight {
                    emit(ViewResult.RecommerceListingsLoaded(it.ads, it.paging))
                }
            }
    }.flowOn(dispatcher)

    private fun loadMobilityListings(userId: String, paging: ProfileAds.AdPaging? = null): Flow<PublicProfileResult> = flow {
        // Returns without emitting anything. loadAll then moves on to StopLoading, and
        // LoadMoreMobilityListings completes empty.
        if (Flavor.isTori() || !Feature.ENABLE_PROFILE_MOBILITY_ADS.isSupported()) {
            return@flow
        }

        profileRepository.getProfileMobilityAds(SdrnUtils.extractUserId(userId), paging)
            .apply {
                onLeft {
                    assertUtils.sendException(it)
                    emit(ViewResult.ProfileError(it))
                }
                onRight {
                    emit(ViewResult.MobilityListingsLoaded(it.ads, it.paging))
                }
            }
    }.flowOn(dispatcher)

    private fun loadProfile(userId: String): Flow<PublicProfileResult> = flow {
        val profileData = profileRepository.getProfile(SdrnUtils.ensureSdrnUserId(userId))
        // Follow state is fetched only when three conditions hold: the follow feature is enabled,
        // the logged-in user is not the profile owner, and the profile loaded with followOptOut
        // false. A failed profile load gives null, which skips this block.
        if (Feature.ENABLE_FOLLOW.isSupported() && loginState.userId.toString() != SdrnUtils.extractUserId(userId) && profileData.getOrNull()?.followOptOut == false) {
            // This is true until setPopupDisplayed stores the flag. The default is false, so the
            // tooltip shows on the first visit.
            val shouldShowFollowTooltip =
                !preferences.getBoolean("public-profile-follow-popup-displayed", false)

            followRepository.isUserFollowed(SdrnUtils.ensureSdrnUserId(userId)).apply {
                // A follow-state failure is reported but emits nothing, so the profile still loads
                // without a follow state.
                onLeft {
                    assertUtils.sendException(it)
                }
                onRight {
                    emit(ViewResult.SetFollowing(following = it, showTooltip = shouldShowFollowTooltip))
                }
            }
        }

        profileData.apply {
            // Unlike the other loaders, a profile failure here is emitted without being sent to
            // assertUtils.
            onLeft {
                emit(ViewResult.ProfileError(it))
            }
            onRight {
                emit(ViewResult.ProfileLoaded(it))
            }
        }
    }.flowOn(dispatcher)

    private fun loadReviews(userId: String, page: Int): Flow<PublicProfileResult> = flow {
        val profileData = profileRepository.getProfileReviews(SdrnUtils.ensureSdrnUserId(userId), page)
        profileData.apply {
            onLeft {
                // A failure on page 0 is reported and emitted as a profile error. A failure on a
                // later page emits ReviewLoadingError with its page, so that page alone can be
                // retried. For example, a failure loading page 2 gives ReviewLoadingError(2,
                // error).
                if (page == 0) {
                    assertUtils.sendException(it)
                    emit(ViewResult.ProfileError(it))
                } else {
                    emit(ViewResult.ReviewLoadingError(page, it))
                }
            }
            onRight {
                emit(ViewResult.ReviewsLoaded(it.reviews, it.paging))
            }
        }
    }.flowOn(dispatcher)
}

/*
 * Turns each follow-page event into a cold Flow of FollowPageResult values that the caller
 * collects to update the page. Repository calls run inside withContext on the injected dispatcher,
 * which defaults to IO, while events that only affect the UI map straight to a single result.
 * Network actions wrap their call in loading results. Failures come back as error results that
 * carry the originating event, or its page, instead of being thrown. The class holds no state of
 * its own, so events can be processed in any order.
 */
package com.oblera.nmp.follow.page

import com.oblera.nmp.follow.model.FollowRepository
import com.oblera.nmp.follow.page.ui.BlockFollowerDialogDismissed
import com.oblera.nmp.follow.page.ui.Follow
import com.oblera.nmp.follow.page.ui.FollowPageEvent
import com.oblera.nmp.follow.page.ui.FollowPageResult
import com.oblera.nmp.follow.page.ui.Load
import com.oblera.nmp.follow.page.ui.LoadFollowers
import com.oblera.nmp.follow.page.ui.LoadFollowing
import com.oblera.nmp.follow.page.ui.RemoveFollower
import com.oblera.nmp.follow.page.ui.ShowBlockFollowerDialog
import com.oblera.nmp.follow.page.ui.SnackbarDismissed
import com.oblera.nmp.follow.page.ui.Unfollow
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flattenConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.withContext

internal class FollowPageEventProcessorImpl(
    private val followRepository: FollowRepository,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
): FollowPageEventProcessor {

    /**
     * Every branch builds a flow without running it, so no repository call starts until the
     * returned flow is collected.
     */
    override fun process(event: FollowPageEvent): Flow<FollowPageResult> =
        when (event) {
            is Follow -> follow(event)
            Load -> loadContent()
            is Unfollow -> unfollow(event)
            is LoadFollowers -> loadFollowers(event.page)
            is LoadFollowing -> loadFollowedUsers(event.page)
            is ShowBlockFollowerDialog -> flowOf(FollowPageResult.ShowBlockFollowerDialog(event.userId, event.name))
            is RemoveFollower -> removeFollower(event)
            SnackbarDismissed -> flowOf(FollowPageResult.ErrorDismissed)
            BlockFollowerDialogDismissed -> flowOf(FollowPageResult.ClearBlockFollowerState)
        }

    @OptIn(ExperimentalCoroutinesApi::class)
    private fun loadContent(): Flow<FollowPageResult> {
        // flattenConcat collects the inner flows one after another. The order is: loading on, the
        // follower results, the following results, then loading off. The two fetches run one after
        // the other, not in parallel. Loading off is still reached when both fail, because
        // failures are emitted as results.
        return flowOf(
            flowOf(FollowPageResult.SetPageLoading(isVisible = true)),
            loadFollowers(0),
            loadFollowedUsers(0),
            flowOf(FollowPageResult.SetPageLoading(isVisible = false))
        ).flattenConcat()
    }

    private fun loadFollowers(page: Int) = flow {
        val result = withContext(dispatcher) { followRepository.getMyFollowers(page) }
        // A failure on page 0 sets the section-level error flag. A failure on a later page emits
        // ShowError with a rebuilt event; for example, a failure on page 2 gives
        // ShowError(LoadFollowers(2)). On success, both parts of the pair go into FollowersLoaded,
        // and then any earlier error flag is cleared.
        result.fold(
            ifLeft = { if (page == 0) emit(FollowPageResult.SetFollowerError(isVisible = true)) else emit(FollowPageResult.ShowError(LoadFollowers(page))) },
            ifRight = {
                emit(FollowPageResult.FollowersLoaded(it.first, it.second))
                emit(FollowPageResult.SetFollowerError(isVisible = false))
            }
        )
    }

    private fun loadFollowedUsers(page: Int) = flow {
        val result = withContext(dispatcher) { followRepository.getFollowedUsers(page) }
        // Same page rule as loadFollowers, applied to the following list with LoadFollowing
        // events.
        result.fold(
            ifLeft = { if (page == 0) emit(FollowPageResult.SetFollowingError(isVisible = true)) else emit(FollowPageResult.ShowError(LoadFollowing(page))) },
            ifRight = {
                emit(FollowPageResult.FollowedUsersLoaded(it.first, it.second))
                emit(FollowPageResult.SetFollowingError(isVisible = false))
            }
        )
    }

    private fun follow(event: Follow) = flow {
        emit(FollowPageResult.SetFollowedUserLoading(event.userId, isVisible = true))
        withContext(dispatcher) { followRepository.followUser(event.userId) }.fold(
            ifLeft = { emit(FollowPageResult.ShowError(event)) },
            ifRight = { emit(FollowPageResult.UserFollowed(event.userId)) }
        )
        // Both fold branches only emit, so this clears the per-user loading flag after success and
        // after failure alike.
        emit(FollowPageResult.SetFollowedUserLoading(event.userId, isVisible = false))
    }

    private fun unfollow(event: Unfollow) = flow {
        emit(FollowPageResult.SetFollowedUserLoading(event.userId, isVisible = true))
        withContext(dispatcher) { followRepository.unfollowUser(event.userId) }.fold(
            ifLeft = { emit(FollowPageResult.ShowError(event)) },
            ifRight = { emit(FollowPageResult.UserUnfollowed(event.userId)) }
        )
        emit(FollowPageResult.SetFollowedUserLoading(event.userId, isVisible = false))
    }

    // The loading state is only cleared on failure; on success the follower is removed.
    private fun removeFollower(event: RemoveFollower) = flow {
        emit(FollowPageResult.SetFollowingUserLoading(event.userId, isVisible = true))
        // Emitted before the repository call, so the block-follower dialog state is cleared
        // whether or not the removal later succeeds.
        emit(FollowPageResult.ClearBlockFollowerState)
        withContext(dispatcher) { followRepository.removeFollower(event.userId) }.fold(
            ifLeft = {
                emit(FollowPageResult.ShowError(event))
                emit(FollowPageResult.SetFollowingUserLoading(event.userId, isVisible = false))
            },
            ifRight = { emit(FollowPageResult.RemoveFollower(event.userId)) }
        )
    }
}

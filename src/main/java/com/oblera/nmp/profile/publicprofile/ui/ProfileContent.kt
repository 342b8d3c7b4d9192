/*
 * Renders a public profile screen: a header, then a row of two tabs, then a pager you can swipe
 * sideways, with listings on page 0 and reviews on page 1. ProfileContent creates one PagerState
 * and hands it to both Tabs and Pager. Tapping a tab scrolls the pager, and swiping the pager
 * moves the tab selection. When a page becomes visible, a tracking event goes out through onTrack
 * if that page's state is loaded. User actions leave through onEvent, and the composables keep no
 * state beyond the pager and a coroutine scope.
 */
package com.oblera.nmp.profile.publicprofile.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.foundation.util.SdrnUtils
import com.oblera.nmp.profile.publicprofile.UserSummary
import com.oblera.nmp.warp.components.WarpTab
import com.oblera.nmp.warp.components.WarpTabRow
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.coroutines.launch
import no.fenrivex.android.profile.ProfileTracking
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.ui.components.avatar.AvatarViewModel
import no.fenrivex.ui.components.compose.StickyContentScaffold

@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
fun ProfileContent(
    paddingValues: PaddingValues,
    state: ProfileState,
    animatedVisibilityScope: AnimatedVisibilityScope?,
    sharedTransitionScope: SharedTransitionScope?,
    onTrack: (PulseEvent) -> Unit,
    onEvent: (PublicProfileEvent) -> Unit
) {
    // The page count is fixed at 2 and must match the index branches in the effect, Pager and
    // Tabs; any extra page would render nothing and send no tracking.
    val pagerState = rememberPagerState(pageCount = { 2 })
    // Track a page view each time the visible page changes
    LaunchedEffect(pagerState.currentPage) {
        // The effect runs on first composition and again on every page change, so page 0 is
        // tracked on entry. If that page's state is still null, no event is sent. The key is only
        // the page, so the effect does not rerun when the state loads later.
        when (pagerState.currentPage) {
            0 -> {
                state.listingState?.let {
                    onTrack(
                        ProfileTracking.createViewProfileListings(listingsCount = state.listingState.totalCount)
                    )
                }
            }

            1 -> {
                state.trustState?.let {
                    onTrack(
                        ProfileTracking.createViewProfileReviews(numberOfReviews = state.trustState.numberOfReviews)
                    )
                }
            }
        }
    }
    // Background comes before padding in the modifier chain, so the background also covers the
    // padded area around the scaffold.
    StickyContentScaffold(
        modifier = Modifier
            .background(WarpTheme.colors.background.default)
            .padding(paddingValues)
            .fillMaxSize(),
        aboveTabs = {
            Header(state, animatedVisibilityScope, sharedTransitionScope, onEvent)
        },
        tabs = {
            Tabs(
                pagerState = pagerState,
                state = state
            )
        },
        content = {
            Pager(pagerState, state, onTrack, onEvent)
        }
    )
}

@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
private fun Header(
    state: ProfileState,
    animatedVisibilityScope: AnimatedVisibilityScope?,
    sharedTransitionScope: SharedTransitionScope?,
    onEvent: (PublicProfileEvent) -> Unit
) {
    Column(
        modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // This lambda is only handed to UserSummary in the branch below, when the avatar URL is
        // present and is not the default.
        val openPortraitDialog = { onEvent(PublicProfileEvent.OpenPortraitDialog) }
        // The score and review count stay null until trustState and its summary are present.
        UserSummary(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = WarpTheme.dimensions.space2,
                    top = WarpTheme.dimensions.space2,
                    end = WarpTheme.dimensions.space2,
                    bottom = WarpTheme.dimensions.space2
                ),
            state = state.userSummaryState,
            animatedVisibilityScope = animatedVisibilityScope,
            sharedTransitionScope = sharedTransitionScope,
            score = state.trustState?.summary?.rating,
            reviewCount = state.trustState?.summary?.numberOfReviews,
            // The avatar is only clickable when the user has a custom portrait
            onClick = if (state.userSummaryState?.avatarUrl != null && !AvatarViewModel.Companion.isDefaultAvatarUrl(state.userSummaryState.avatarUrl)) {
                openPortraitDialog
            } else {
                null
            }
        )
    }
}

@Composable
private fun Pager(
    pagerState: PagerState,
    state: ProfileState,
    onTrack: (PulseEvent) -> Unit,
    onEvent: (PublicProfileEvent) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Pages are built lazily by index. Only 0 and 1 have content, and they match the two tabs.
        HorizontalPager(
            state = pagerState,
            verticalAlignment = Alignment.Top
        ) { index ->
            when (index) {
                0 -> {
                    // The display name falls back to the anonymous-user string when
                    // userSummaryState or its name is null. The reviews page uses the same
                    // fallback.
                    ListingList(
                        state.userId,
                        state.userSummaryState?.name ?: stringResource(no.fenrivex.trust.R.string.trust_anonymous_user),
                        state.listingState,
                        onEvent
                    )
                }

                1 -> {
                    // The reviews page gets the user id after SdrnUtils.ensureSdrnUserId, while
                    // the listings page gets the raw state.userId.
                    ReviewList(
                        name = state.userSummaryState?.name ?: stringResource(no.fenrivex.trust.R.string.trust_anonymous_user),
                        userSdrn = SdrnUtils.ensureSdrnUserId(state.userId),
                        trustSummary = state.trustState?.summary,
                        trustState = state.trustState,
                        onTrack = onTrack,
                        onEvent = onEvent
                    )
                }
            }
        }
    }
}

@Composable
private fun Tabs(
    pagerState: PagerState,
    state: ProfileState
) {
    // animateScrollToPage is a suspend function, so tab clicks need this composition-bound scope.
    // A scroll still running is cancelled when Tabs leaves composition.
    val scope = rememberCoroutineScope()
    WarpTabRow(
        selectedTabIndex = pagerState.currentPage,
    ) {
        // The count in the label is 0 while listingState is null, so the tab shows zero before the
        // data loads instead of being hidden.
        WarpTab(
            selected = pagerState.currentPage == 0,
            onClick = { scope.launch { pagerState.animateScrollToPage(0) } },
            text = stringResource(
                no.fenrivex.android.profile.R.string.profile_ads,
                state.listingState?.totalCount ?: 0
            ),
        )
        // The review count in the label is 0 until trustState is available, in the same way as the
        // listings tab.
        WarpTab(
            selected = pagerState.currentPage == 1,
            onClick = { scope.launch { pagerState.animateScrollToPage(1) } },
            text = stringResource(
                no.fenrivex.android.profile.R.string.profile_feedbacks,
                state.trustState?.numberOfReviews ?: 0
            ),
        )
    }
}

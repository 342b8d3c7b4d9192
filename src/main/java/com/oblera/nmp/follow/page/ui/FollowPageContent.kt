/*
 * Renders the follow page, with two tabs that list the accounts the user follows and the accounts
 * that follow the user. A stateful entry point collects the view model's state and passes it to a
 * stateless overload. That overload draws a collapsing top bar, then either a spinner while
 * loading or a header, the tabs and a two-page pager with the lists. User actions leave as
 * FollowPageInteraction values through onEvent, and analytics leave as PulseEvent values through
 * onTrack, which the stateful entry connects to the PulseTrackerHelper. The tabs and the pager
 * share one PagerState, so the selected tab follows the visible page and tapping a tab drives the
 * pager.
 */
package com.oblera.nmp.follow.page.ui

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MediumTopAppBar
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.oblera.nmp.follow.FollowTracking
import com.oblera.nmp.follow.page.FollowPageViewModel
import com.oblera.nmp.follow.page.R
import com.oblera.nmp.foundation.shared.utils.getTextLinkStyle
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpSpinner
import com.oblera.nmp.warp.components.WarpSpinnerSize
import com.oblera.nmp.warp.components.WarpTab
import com.oblera.nmp.warp.components.WarpTabRow
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextButton
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage

import kotlinx.coroutines.launch

import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.ui.snackbar.FinnSnackbarHost
import no.fenrivex.dna.R as DnaR
import no.fenrivex.trust.R as Rtrust
import no.fenrivex.ui.components.compose.StickyContentScaffold

import org.koin.core.context.GlobalContext

import theme.FinnTheme

/**
 * Stateful entry point. It collects view model state, passes the list scroll states held by the
 * view model, and stacks the snackbar host and the error effect over the page inside one Box so
 * the snackbar can be aligned to the bottom centre.
 */
@Composable
fun FollowPageContent(
    viewModel: FollowPageViewModel,
    onEvent: (FollowPageInteraction) -> Unit,
) {
    // The State wrapper itself, not just its value, is later handed to handleFollowPageError, so
    // that call can read the state current at the time it runs.
    val state = viewModel.state.collectAsState()
    // Tracker is resolved from the root Koin scope
    val rootScope = GlobalContext.get().scopeRegistry.rootScope
    // remember keeps the Koin lookup to the first composition instead of repeating it on every
    // recomposition.
    val pulseEventTracker: PulseTrackerHelper = remember { rootScope.get() }
    Box(contentAlignment = Alignment.TopStart) {
        // The named state argument selects the stateless overload below. Because the list states
        // come from the view model rather than from remember here, scroll positions are owned
        // outside this composable.
        FollowPageContent(
            state = state.value,
            followerListState = viewModel.followerListState,
            followingListState = viewModel.followingListState,
            onEvent = onEvent,
            onTrack = pulseEventTracker::track,
        )

        // FinnTheme wraps only the snackbar host and the error effect, not the page content drawn
        // above.
        FinnTheme {
            val modifier = Modifier.align(Alignment.BottomCenter)
            FinnSnackbarHost(viewModel.snackbarHostState, modifier = modifier)

            // Both strings are resolved here in composable scope because the LaunchedEffect body
            // is a coroutine and cannot call stringResource.
            val errorMessage = stringResource(id = DnaR.string.generic_error)
            val actionText = stringResource(id = Rtrust.string.trust_retry_button)
            // Keyed on the error value, the effect restarts and cancels its previous run whenever
            // the error changes. A recomposition that leaves the error unchanged does not launch
            // it again.
            LaunchedEffect(key1 = state.value.error) {
                handleFollowPageError(state, viewModel, actionText, errorMessage, onEvent)
            }
        }
    }
}

/**
 * Empty-list placeholder: a decorative graphic with a centred title and body below it. It takes
 * string resource ids so each list can supply its own wording.
 */
@Composable
fun EmptyFollowContent(
    @StringRes title: Int,
    @StringRes body: Int,
) {
    Column(
        Modifier
            .fillMaxWidth()
            .padding(top = WarpTheme.dimensions.space4),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null contentDescription marks the graphic as decorative for accessibility services.
        Image(
            painter = painterResource(id = DnaR.drawable.nmp_empty_graphic),
            contentDescription = null,
        )
        WarpText(
            text = stringResource(title),
            Modifier.padding(top = WarpTheme.dimensions.space4),
            style = WarpTextStyle.Title3,
            textAlign = TextAlign.Center,
        )
        WarpText(
            text = stringResource(body),
            Modifier.padding(top = WarpTheme.dimensions.space1),
            style = WarpTextStyle.Body,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Stateless page layout driven entirely by FollowPageState. Callers that omit the list states get
 * ones remembered in this composition instead of view model–owned ones.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FollowPageContent(
    state: FollowPageState,
    followerListState: LazyListState = rememberLazyListState(),
    followingListState: LazyListState = rememberLazyListState(),
    onEvent: (FollowPageInteraction) -> Unit,
    onTrack: (PulseEvent) -> Unit,
) {
    // The medium top bar collapses as content scrolls up and stays collapsed until scrolling
    // returns to the top. It only reacts because the content Box below attaches
    // scrollBehaviour.nestedScrollConnection.
    val scrollBehaviour = TopAppBarDefaults.exitUntilCollapsedScrollBehavior()
    Scaffold(
        topBar = {
            MediumTopAppBar(
                title = {
                    Text(
                        stringResource(R.string.follow_page_header_title),
                        color = WarpTheme.colors.text.default,
                        style = WarpTheme.typography.title3,
                    )
                },
                navigationIcon = {
                    IconButton(onClick = { onEvent(NavigateBack) }) {
                        Icon(
                            imageVector = Icons.Rounded.ArrowBack,
                            contentDescription = "journey back button",
                            tint = WarpTheme.colors.icon.default,
                        )
                    }
                },
                colors =
                    TopAppBarDefaults.topAppBarColors(
                        containerColor = WarpTheme.colors.background.default,
                        scrolledContainerColor = WarpTheme.colors.background.default,
                        navigationIconContentColor = WarpTheme.colors.icon.default,
                        titleContentColor = WarpTheme.colors.text.default,
                        actionIconContentColor = WarpTheme.colors.icon.default,
                    ),
                scrollBehavior = scrollBehaviour,
            )
        },
    ) { paddingValues ->
        Box(
            Modifier
                .nestedScroll(scrollBehaviour.nestedScrollConnection)
                .padding(paddingValues)
                .background(WarpTheme.colors.background.default)
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            // While loading, the spinner replaces tabs and lists entirely. FollowContent then
            // leaves composition, so its remembered pager state is dropped and the pager starts
            // again on page 0 afterwards.
            if (state.loading) {
                WarpSpinner(
                    Modifier.align(Alignment.Center),
                    size = WarpSpinnerSize.Large,
                )
            } else {
                FollowContent(
                    state,
                    followingListState,
                    followerListState,
                    onEvent,
                    onTrack,
                )
                // The sheet state is remembered before the null check, so it exists whether or not
                // a block dialog is currently requested.
                val sheetState = rememberModalBottomSheetState()
                // The block-follower sheet is composed only while blockFollowerState is non-null.
                // Hiding it depends on that state becoming null again.
                state.blockFollowerState?.let {
                    BlockFollowerBottomSheet(
                        state = it,
                        sheetState = sheetState,
                        onEvent = onEvent,
                    )
                }
            }
        }
    }
}

/**
 * Builds the pager state shared by Tabs and Pager, reports page views, and arranges header, tabs
 * and pages through StickyContentScaffold.
 */
@Composable
fun FollowContent(
    state: FollowPageState,
    followingListState: LazyListState,
    followerListState: LazyListState,
    onEvent: (FollowPageInteraction) -> Unit,
    onTrack: (PulseEvent) -> Unit,
) {
    // The page count is fixed at 2. Index 0 is the following list and index 1 the followers list,
    // and Tabs, Pager and the tracking below all rely on that mapping.
    val pagerState = rememberPagerState { 2 }
    // Keyed on currentPage, this sends one view event on first composition (page 0, "Following
    // list") and another each time the current page changes. For example, swiping to page 1 tracks
    // "Followers list".
    LaunchedEffect(pagerState.currentPage) {
        when (pagerState.currentPage) {
            0 -> onTrack(FollowTracking.createViewFollowPage("Following list"))

            1 -> onTrack(FollowTracking.createViewFollowPage("Followers list"))
        }
    }
    StickyContentScaffold(
        aboveTabs = { Header(onEvent = onEvent) },
        tabs = { Tabs(pagerState = pagerState, state) },
        content = {
            Pager(
                pagerState = pagerState,
                state,
                followingListState,
                followerListState,
                onEvent,
                onTrack,
            )
        },
    )
}

/**
 * Header caption built from an HTML string resource, capped at 600dp wide.
 */
@Composable
private fun Header(onEvent: (FollowPageInteraction) -> Unit) {
    Column(
        modifier = Modifier.padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The single linkInteractionListener is used for every link in the parsed HTML, so any
        // link in the caption emits OpenSettings.
        WarpText(
            text = AnnotatedString.fromHtml(
                stringResource(R.string.follow_page_header_body),
                linkStyles = getTextLinkStyle(),
                linkInteractionListener = { onEvent(OpenSettings) },
            ),
            style = WarpTextStyle.Caption,
            modifier = Modifier.widthIn(max = 600.dp),
        )
    }
}

/**
 * Two tabs whose selection is derived from pagerState.currentPage rather than stored separately,
 * so swiping and tapping stay in sync. Each label formats the matching totalCount into its string
 * resource.
 */
@Composable
private fun Tabs(
    pagerState: PagerState,
    followPageState: FollowPageState,
) {
    // Tab clicks run their page changes in this composition-scoped coroutine scope, which is
    // cancelled when Tabs leaves composition.
    val coroutineScope = rememberCoroutineScope()
    WarpTabRow(pagerState.currentPage) {
        WarpTab(
            selected = pagerState.currentPage == 0,
            onClick = {
                coroutineScope.launch {
                    followingTabScroll(pagerState)
                }
            },
            text = stringResource(
                R.string.following_tab,
                followPageState.followingState.totalCount,
            ),
        )
        WarpTab(
            selected = pagerState.currentPage == 1,
            onClick = {
                coroutineScope.launch {
                    followersTabScroll(pagerState)
                }
            },
            text = stringResource(
                R.string.follower_tab,
                followPageState.followerState.totalCount,
            ),
        )
    }
}

@Composable
private fun Pager(
    pagerState: PagerState,
    followPageState: FollowPageState,
    followingListState: LazyListState,
    followerListState: LazyListState,
    onEvent: (FollowPageInteraction) -> Unit,
    onTrack: (PulseEvent) -> Unit,
) {
    Column(
        Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The page index maps to a list by the same 0/1 convention as the tabs. Any other index
        // would render nothing, though the page count is 2.
        HorizontalPager(pagerState, verticalAlignment = Alignment.Top) { page ->
            when (page) {
                0 -> {
                    FollowingList(
                        followPageState,
                        followingListState,
                        onEvent,
                        onTrack,
                    )
                }

                1 -> {
                    FollowerList(
                        followPageState,
                        followerListState,
                        onEvent,
                        onTrack,
                    )
                }
            }
        }
    }
}

/**
 * Following tab content. A load error replaces the list with ErrorContent, whose retry button
 * emits LoadFollowing(0).
 */
@Composable
private fun FollowingList(
    state: FollowPageState,
    listState: LazyListState,
    onEvent: (FollowPageInteraction) -> Unit,
    onTrack: (PulseEvent) -> Unit,
) {
    if (state.followingState.error) {
        ErrorContent(onEvent, LoadFollowing(0))
    } else {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding =
                PaddingValues(
                    start = WarpTheme.dimensions.space2,
                    end = WarpTheme.dimensions.space2,
                    bottom = WarpTheme.dimensions.space2,
                ),
        ) {
            // When the list is empty, a single placeholder item is emitted inside the LazyColumn,
            // so the content padding and the shared list state still apply.
            when (state.followingState.following.isNotEmpty()) {
                true -> {
                    items(state.followingState.following) { followedUser ->
                        SellerItem(
                            name = followedUser.username,
                            avatarUrl = followedUser.avatarUrl,
                            userId = followedUser.userId,
                            onEvent = onEvent,
                        ) {
                            // Unfollow acts immediately: it sends Unfollow with the row's user id
                            // and then records the click. It opens no confirmation sheet, unlike
                            // removing a follower.
                            WarpTextButton(
                                text = stringResource(id = R.string.unfollow_label),
                                onClick = {
                                    onEvent(Unfollow(followedUser.userId))
                                    onTrack(
                                        FollowTracking.createClickUnfollowSecondaryButton(
                                            targetUserId = followedUser.userId,
                                            action = "unfollow",
                                            pageType = "Following list",
                                        ),
                                    )
                                },
                                modifier = Modifier.padding(
                                    start = WarpTheme.dimensions.space4,
                                    top = WarpTheme.dimensions.space0,
                                    end = WarpTheme.dimensions.space4,
                                    bottom = WarpTheme.dimensions.space0,
                                ),
                            )
                        }
                    }
                }

                false -> {
                    item { EmptyFollowContent(R.string.empty_following_title, R.string.empty_following_body) }
                }
            }
        }
    }
}

/**
 * Followers tab content, laid out like FollowingList. Here the row action asks for confirmation
 * instead of acting at once, and a load error retries with LoadFollowers(0).
 */
@Composable
private fun FollowerList(
    state: FollowPageState,
    listState: LazyListState,
    onEvent: (FollowPageInteraction) -> Unit,
    onTrack: (PulseEvent) -> Unit,
) {
    if (state.followerState.error) {
        ErrorContent(onEvent, LoadFollowers(0))
    } else {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding =
                PaddingValues(
                    start = WarpTheme.dimensions.space2,
                    end = WarpTheme.dimensions.space2,
                    bottom = WarpTheme.dimensions.space2,
                ),
        ) {
            when (state.followerState.followers.isNotEmpty()) {
                true -> {
                    items(state.followerState.followers) { follower ->
                        SellerItem(
                            name = follower.username,
                            avatarUrl = follower.avatarUrl,
                            userId = follower.userId,
                            onEvent = onEvent,
                        ) {
                            // The logged-in user cannot remove themselves
                            if (state.loginUserId != follower.userId) {
                                // The button sends ShowBlockFollowerDialog with the follower's id
                                // and name. The stateless FollowPageContent shows
                                // BlockFollowerBottomSheet once state.blockFollowerState becomes
                                // non-null.
                                WarpTextButton(
                                    text = stringResource(id = R.string.remove_follower_label),
                                    onClick = {
                                        onEvent(ShowBlockFollowerDialog(follower.userId, follower.username))
                                        onTrack(
                                            FollowTracking.createClickRemoveSecondaryButton(
                                                targetUserId = follower.userId,
                                                action = "remove follower",
                                                pageType = "Followers list",
                                            ),
                                        )
                                    },
                                    modifier = Modifier.padding(
                                        start = WarpTheme.dimensions.space4,
                                        top = WarpTheme.dimensions.space0,
                                        end = WarpTheme.dimensions.space4,
                                        bottom = WarpTheme.dimensions.space0,
                                    ),
                                )
                            }
                        }
                    }
                }

                false -> {
                    item { EmptyFollowContent(R.string.empty_followers_title, R.string.empty_followers_body) }
                }
            }
        }
    }
}

/**
 * One list row: circular avatar and name on the left, the caller's action slot on the right, and a
 * 1dp divider underneath. Only the name opens the profile.
 */
@Composable
fun SellerItem(
    name: String,
    avatarUrl: String?,
    userId: String,
    onEvent: (FollowPageInteraction) -> Unit,
    action: @Composable () -> Unit,
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            Modifier.padding(vertical = WarpTheme.dimensions.space25),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the avatar-and-name row all width the action does not need, so the
            // action stays at the trailing edge.
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Glide loads the avatar into a circle of the dimension-resource size. The
                // placeholder drawable shows while loading and also on load error.
                GlideImage(
                    imageModel = avatarUrl,
                    modifier =
                        Modifier
                            .size(dimensionResource(id = R.dimen.follow_page_avatar_size))
                            .clip(CircleShape),
                    error =
                        painterResource(id = DnaR.drawable.profile_avatar_placeholder),
                    placeHolder =
                        painterResource(id = DnaR.drawable.profile_avatar_placeholder),
                    previewPlaceholder = DnaR.drawable.profile_avatar_placeholder,
                )
                // The interaction source is remembered so the ripple state for the name's clicks
                // survives recomposition.
                val interactionSource = remember { MutableInteractionSource() }
                // Only the name text is clickable: it emits OpenProfile with this row's userId and
                // is announced as a button. maxLines = 1 keeps long names to one line.
                WarpText(
                    text = name,
                    modifier =
                        Modifier.clickable(
                            interactionSource = interactionSource,
                            indication = ripple(),
                            role = Role.Button,
                        ) {
                            onEvent(OpenProfile(userId))
                        }.padding(WarpTheme.dimensions.space1),
                    style = WarpTextStyle.BodyStrong,
                    maxLines = 1,
                )
            }
            // The action slot can draw nothing, as in the logged-in user's own follower row.
            action()
        }
        // A 1dp-high spacer filled with the border colour acts as the row divider.
        Spacer(
            modifier =
                Modifier
                    .background(WarpTheme.colors.border.default)
                    .fillMaxWidth()
                    .height(1.dp),
        )
    }
}

/**
 * Generic error block with a retry button. The retry emits whatever retryAction the caller passes,
 * so both lists share this layout while each reloads its own data.
 */
@Composable
fun ErrorContent(
    onEvent: (FollowPageInteraction) -> Unit,
    retryAction: FollowPageInteraction,
) {
    Column(
        Modifier
            .fillMaxWidth()
            .padding(top = WarpTheme.dimensions.space4),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(id = DnaR.drawable.nmp_error_graphic),
            contentDescription = null,
            Modifier.padding(top = WarpTheme.dimensions.space4),
        )
        WarpText(
            text = stringResource(id = Rtrust.string.trust_error_general),
            Modifier.padding(top = WarpTheme.dimensions.space4),
            style = WarpTextStyle.Title3,
        )
        WarpButton(
            text = stringResource(Rtrust.string.trust_retry_button),
            onClick = { onEvent(retryAction) },
            modifier = Modifier.padding(top = WarpTheme.dimensions.space4),
        )
    }
}

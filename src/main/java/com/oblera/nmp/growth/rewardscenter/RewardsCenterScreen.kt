/*
 * Builds the rewards center screen. RewardsCenterScreen reads the view model's load state and
 * refresh flag as Compose state and turns clicks into view model calls and URL openings.
 * RewardsScreenContent adds a top bar with a back button. RewardsScreen picks what to draw from
 * the load state, and on success stacks the optional sections in a scrolling, pull-to-refresh
 * column. Data moves down as State<RewardsCenterData> and events move up as lambdas, so the two
 * lower composables take only plain values, which lets RewardsScreenPreview render them.
 */
package com.oblera.nmp.growth.rewardscenter

import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.oblera.nmp.growth.R
import com.oblera.nmp.growth.data.Action
import com.oblera.nmp.growth.data.ClientActionType
import com.oblera.nmp.growth.data.TrendingItem
import com.oblera.nmp.growth.rewardscenter.rewardsoverview.rewarddetails.RewardDetailsModal
import com.oblera.nmp.growth.rewardscenter.sections.ChallengesSection
import com.oblera.nmp.growth.rewardscenter.sections.OnboardingBottomSheet
import com.oblera.nmp.growth.rewardscenter.sections.OnboardingDialog
import com.oblera.nmp.growth.rewardscenter.sections.OnboardingItem
import com.oblera.nmp.growth.rewardscenter.sections.RewardsSection
import com.oblera.nmp.growth.rewardscenter.sections.StatisticsSection
import com.oblera.nmp.growth.rewardscenter.sections.TipsAndTricksSection
import com.oblera.nmp.growth.rewardscenter.sections.TrendingItems
import com.oblera.nmp.growth.rewardscenter.sections.VersatileBanner
import com.oblera.nmp.growth.tracking.GrowthTracking
import com.oblera.nmp.growth.util.compose.GrowthDimensions
import com.oblera.nmp.growth.util.compose.toWarpAlertType
import com.oblera.nmp.growth.util.makeErrorToast
import com.oblera.nmp.growth.util.openUrl
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpAlert
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.ui.components.compose.result.State
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.networking.getErrorDescriptionWithCode
import no.fenrivex.android.track.pulse.event.PulseEvent
import org.koin.androidx.compose.koinViewModel

/**
 * Stateful entry point that connects the view model, resolved by Koin by default, to the stateless
 * content. Only this function calls the view model directly.
 */
@Composable
fun RewardsCenterScreen(
    navigateUp: () -> Unit,
    model: RewardsCenterViewModel = koinViewModel(),
    onExternalUrl: (String) -> Unit
) {
    // collectAsState recomposes the screen each time the view model's state flow emits, and the
    // same holds for the refresh flag on the next line.
    val state by model.state.collectAsState()
    val isRefreshing by model.isRefreshing.collectAsState()
    val context = LocalContext.current

    // showOnboardingModal() is called on every recomposition, but RewardsScreen only uses its
    // first value, as the seed of a remembered flag.
    RewardsScreenContent(
        navigateUp = navigateUp,
        state = state,
        onRefresh = model::refresh,
        isRefreshing = isRefreshing,
        showOnboardingModal = model.showOnboardingModal(),
        onTrackingEvent = model::trackPulseEvent,
        onClose = model::hideOnboardingModal,
        onTrendingItemClick = { item ->
            if (item.action.clientActionType == ClientActionType.CREATE_NEW_LISTING) {
                // For a create-listing item the creation URL is fetched first. On error it falls
                // back to the item's own link, which may be null, and tracks the click with that
                // link. On success it tracks and opens the fetched URL.
                model.getItemCreationUrl(
                    onError = {
                        model.trackTrendingItemBtnClick(item, item.action.link)
                        item.action.link?.let { link ->
                            openUrl(context, link)
                        }
                    },
                    onSuccess = { url ->
                        model.trackTrendingItemBtnClick(item, url)
                        openUrl(context, url)
                    }
                )
            } else {
                // Other trending items open their static link without a tracking call, and nothing
                // happens when the link is null.
                item.action.link?.let { link -> openUrl(context, link) }
            }
        },
        onExternalUrl = onExternalUrl,
        onAction = { action ->
            if (action.clientActionType == ClientActionType.CREATE_NEW_LISTING) {
                // Unlike the trending-item path, a failed URL fetch here shows an error toast and
                // falls back to no link.
                model.getItemCreationUrl(
                    onError = { error -> makeErrorToast(context, error) },
                    onSuccess = { url -> openUrl(context, url) }
                )
            } else {
                // A null link makes the action a no-op.
                action.link?.let { link ->
                    openUrl(context, link)
                }
            }
        },
        onRetry = model::retry,
    )
}

/**
 * Stateless wrapper that only adds the scaffold and top bar and forwards every callback.
 * onTrendingItemClick becomes RewardsScreen's onButtonClick.
 */
@Composable
fun RewardsScreenContent(
    navigateUp: () -> Unit,
    state: State<RewardsCenterData>,
    onRefresh: () -> Unit,
    isRefreshing: Boolean,
    showOnboardingModal: Boolean,
    onTrackingEvent: (PulseEvent) -> Unit,
    onClose: () -> Unit,
    onTrendingItemClick: (TrendingItem) -> Unit,
    onExternalUrl: (String) -> Unit,
    onAction: (Action) -> Unit,
    onRetry: () -> Unit,
) {
    // The scaffold's padding values are applied to RewardsScreen so its content starts below the
    // top bar.
    Scaffold(
        topBar = {
            WarpTopAppBar(
                title = stringResource(id = R.string.recommerce_growth_rewards_center_screen_title),
                navigationIcon = {
                    IconButton(onClick = navigateUp, content = ComposableSingletonsRewardsCenterScreenKt.`lambda$373033524`)
                },
            )
        },
        containerColor = WarpTheme.colors.background.default,
        content = { paddingValues ->
            RewardsScreen(
                state = state,
                modifier = Modifier.padding(paddingValues),
                onRefresh = onRefresh,
                isRefreshing = isRefreshing,
                showOnboardingModal = showOnboardingModal,
                onTrackingEvent = onTrackingEvent,
                onClose = onClose,
                onButtonClick = onTrendingItemClick,
                onExternalUrl = onExternalUrl,
                onAction = onAction,
                onRetry = onRetry,
            )
        },
    )
}

/**
 * Draws the body for each load state and holds local UI state for the onboarding modal, broadcast
 * dismissal and reward details. It is opted in to the experimental Material pull-refresh API.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun RewardsScreen(
    state: State<RewardsCenterData>,
    modifier: Modifier,
    onRefresh: () -> Unit,
    isRefreshing: Boolean,
    showOnboardingModal: Boolean,
    onTrackingEvent: (PulseEvent) -> Unit,
    onClose: () -> Unit,
    onButtonClick: (TrendingItem) -> Unit,
    onExternalUrl: (String) -> Unit,
    onAction: (Action) -> Unit,
    onRetry: () -> Unit,
) {
    // Connects the pull gesture and indicator to the caller's refreshing flag, and calls onRefresh
    // when the user pulls past the threshold.
    val pullRefreshState = rememberPullRefreshState(isRefreshing, onRefresh)
    // Plain remember reads showOnboardingModal only on first composition, so later changes to the
    // parameter are ignored. Because the flag is not saveable, it returns to the parameter's value
    // when the activity is recreated.
    val showOnboarding = remember { mutableStateOf(showOnboardingModal) }
    // The details flag and the selected id below are saveable, so an open reward details modal
    // stays open after a configuration change.
    val showRewardDetails = rememberSaveable { mutableStateOf(false) }
    val selectedRewardId = rememberSaveable { mutableStateOf<String?>(null) }
    val context = LocalContext.current

    // The Unit key makes the view event fire once each time this composable enters composition,
    // not on each recomposition.
    LaunchedEffect(Unit) {
        onTrackingEvent(GrowthTracking.trackViewRewardCenter())
    }

    // animateContentSize smooths the size jump when the body switches between the loading, error
    // and success layouts.
    Column(
        modifier = modifier
            .animateContentSize()
            .fillMaxSize()
            .padding(horizontal = WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Idle, Empty and LoggedOut draw nothing, which leaves only the top bar visible.
        when (state) {
            is State.Error -> WarpState(
                modifier = Modifier.fillMaxSize(), // Ensure Error Composable takes full space
                type = WarpStateType.LoadFailed,
                description = getErrorDescriptionWithCode(context, state.throwable),
                onRetry = onRefresh
            )

            // Error's retry button calls onRefresh, not the separate onRetry callback.
            State.Idle -> {}

            State.Loading -> WarpState(
                modifier = Modifier.fillMaxSize(),
                type = WarpStateType.Loading
            )

            is State.Success -> {
                // Holds the sections payload, and each optional section below is drawn only when
                // its field is non-null.
                val content = (state).data.content
                // Remembered inside the Success branch, so a dismissed broadcast comes back
                // whenever the state leaves Success and later returns to it.
                val showBroadcast = remember { mutableStateOf(true) }

                // The box takes the pull gesture across the whole area. TopCenter centers the
                // width-capped column on wide screens.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .pullRefresh(pullRefreshState),
                    contentAlignment = Alignment.TopCenter
                ) {
                    // verticalScroll makes the whole stack scroll, and widthIn caps it at
                    // GrowthDimensions.maxScreenWidth.
                    Column(
                        modifier = Modifier
                            .verticalScroll(rememberScrollState())
                            .widthIn(max = GrowthDimensions.maxScreenWidth),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {

                        // The indicator sits at the top of the scrolling column, so it scrolls
                        // along with the content.
                        PullRefreshIndicator(
                            isRefreshing, pullRefreshState, Modifier.align(Alignment.CenterHorizontally)
                        )

                        // ONBOARDING MODAL
                        if (showOnboarding.value) {
                            // The three onboarding pages are fixed resource references, not data
                            // from the server.
                            val onboardingItems = listOf(
                                OnboardingItem(
                                    title = R.string.onboarding_p1_title,
                                    body = R.string.onboarding_p1_text,
                                    image = R.drawable.onboarding_page_1,
                                    imageDescription = R.string.onboarding_p1_icon_desc
                                ),
                                OnboardingItem(
                                    title = R.string.onboarding_p2_title,
                                    body = R.string.onboarding_p2_text,
                                    image = R.drawable.onboarding_page_2,
                                    imageDescription = R.string.onboarding_p2_icon_desc
                                ),
                                OnboardingItem(
                                    title = R.string.onboarding_p3_title,
                                    body = R.string.onboarding_p3_text,
                                    image = R.drawable.onboarding_page_3,
                                    imageDescription = R.string.onboarding_p3_icon_desc
                                ),
                            )
                            // Tablets get a dialog and other devices a bottom sheet, with the same
                            // pages and the same close behavior.
                            if (AppEnvironment.isTablet()) {
                                OnboardingDialog(
                                    {
                                        // Closing tells the caller through onClose and also clears
                                        // the local flag. The local flag is needed because the
                                        // parameter is never read again.
                                        onClose()
                                        showOnboarding.value = false
                                    },
                                    onboardingItems
                                )
                            } else {
                                OnboardingBottomSheet(
                                    {
                                        onClose()
                                        showOnboarding.value = false
                                    },
                                    onboardingItems
                                )
                            }
                        }

                        // The broadcast shows only when the server sends one and the user has not
                        // dismissed it on this screen. Dismissal is not reported upward.
                        content.sections.broadcastSection?.let { broadcastSection ->
                            if (showBroadcast.value) {
                                // The server-side style is mapped to the design system's alert
                                // type.
                                val type = toWarpAlertType(broadcastSection.style)
                                Box(
                                    contentAlignment = Alignment.TopStart
                                ) {
                                    // When the broadcast has no action, the button text is null
                                    // and the button callback does nothing.
                                    WarpAlert(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .padding(bottom = WarpTheme.dimensions.space2),
                                        type = type,
                                        title = broadcastSection.title,
                                        text = broadcastSection.text,
                                        primaryButtonText = broadcastSection.action?.text,
                                        primaryButtonAction = { broadcastSection.action?.let { onAction(it) } },
                                    )
                                    // The close button sits over the alert's top-end corner
                                    // because both share this Box.
                                    IconButton(
                                        onClick = { showBroadcast.value = false },
                                        modifier = Modifier.align(Alignment.TopEnd),
                                        content = ComposableSingletonsRewardsCenterScreenKt.`lambda$381981207`,
                                    )
                                }
                            }
                        }

                        // The head section is the only section read without a null check, so its
                        // text always shows on success.
                        WarpText(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = WarpTheme.dimensions.space1),
                            text = content.sections.headSection.text,
                        )

                        // A reward click stores the id first and then sets the flag, so the modal
                        // below has an id when it opens.
                        content.sections.rewardsSection?.let { rewardsSection ->
                            RewardsSection(
                                rewardsSection,
                                onRewardClick = { selectedReward ->
                                    selectedRewardId.value = selectedReward
                                    showRewardDetails.value = true
                                }
                            )
                        }

                        // The modal needs both the flag and a non-null id. Dismissing clears both
                        // and calls onRetry to reload the data.
                        if (showRewardDetails.value) {
                            selectedRewardId.value?.let { rewardId ->
                                RewardDetailsModal(
                                    rewardId,
                                    onDismiss = {
                                        showRewardDetails.value = false
                                        selectedRewardId.value = null
                                        onRetry()
                                    }
                                )
                            }
                        }

                        // The challenges section gets an unmodified Modifier and sends link clicks
                        // to onExternalUrl.
                        content.sections.challengeSection?.let { challengesSection ->
                            ChallengesSection(
                                modifier = Modifier,
                                data = challengesSection,
                                onExternalUrl = onExternalUrl
                            )
                        }

                        // The divider always shows, even when no section is drawn below it.
                        HorizontalDivider(
                            thickness = WarpTheme.dimensions.borderWidth1,
                            color = WarpTheme.colors.border.default,
                        )

                        // Each spacer is emitted only together with its section, so a missing
                        // section leaves no gap.
                        content.sections.versatileBannerSection?.let { versatileBanner ->
                            Spacer(Modifier.height(WarpTheme.dimensions.space3))
                            VersatileBanner(
                                banner = versatileBanner,
                                onAction = onAction,
                            )
                        }

                        content.sections.userStatisticsSection?.let { userStatistics ->
                            Spacer(Modifier.height(WarpTheme.dimensions.space3))
                            StatisticsSection(
                                statisticsItems = userStatistics,
                                onAction = onAction
                            )
                        }

                        // Trending item buttons go to onButtonClick, which leads to the
                        // create-listing and link handling in RewardsCenterScreen.
                        content.sections.trendingItemsSection?.let { trendingItemsSection ->
                            TrendingItems(
                                trendingItemsSection = trendingItemsSection,
                                onButtonClick = { trendingItem -> onButtonClick(trendingItem) }
                            )
                        }

                        // The editorial tips section opens links through onExternalUrl, not
                        // through the in-app openUrl helper.
                        content.sections.editorialSection?.let { editorialSection ->
                            TipsAndTricksSection(
                                editorialSection = editorialSection,
                                onExternalUrl = onExternalUrl,
                            )
                        }
                    }
                }
            }

            is State.Empty -> {}
            is State.LoggedOut -> {}
        }
    }
}

/**
 * Four previews cover light and dark mode at default and 1.5x font scale. Their 2000 dp height
 * shows the full scrolling content.
 */
@Preview(showBackground = true, uiMode = UI_MODE_NIGHT_NO, heightDp = 2000)
@Preview(showBackground = true, uiMode = UI_MODE_NIGHT_YES, heightDp = 2000)
@Preview(showBackground = true, uiMode = UI_MODE_NIGHT_NO, fontScale = 1.5f, heightDp = 2000)
@Preview(showBackground = true, uiMode = UI_MODE_NIGHT_YES, fontScale = 1.5f, heightDp = 2000)
@Composable
fun RewardsScreenPreview(@PreviewParameter(RewardsScreenPreviewStateProvider::class) state: State<RewardsCenterData>) {
    NMPTheme {
        // Positional arguments: a no-op back action, the provided state, a no-op refresh, false
        // for refreshing, and false for onboarding so the modal never shows. The six trailing
        // lambdas are no-ops for the remaining callbacks.
        RewardsScreenContent(
            {},
            state,
            {}, false, false,
            {}, {}, {},
            {}, {}, {},
        )
    }
}

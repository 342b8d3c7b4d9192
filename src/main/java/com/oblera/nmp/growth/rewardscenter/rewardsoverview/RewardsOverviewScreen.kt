/*
 * Shows the rewards overview as a screen with a back-arrow top bar over content that follows the
 * view model's loading, error or success state. RewardsOverviewScreen collects the view model's
 * state flow and passes it, with the refresh and dismiss callbacks, to RewardsOverview, which does
 * all the rendering. On success, the content lists the rewards of the chosen tab. Tapping a reward
 * stores its id and opens a details modal. Closing the modal clears that selection before calling
 * the view model's dismiss.
 */
package com.oblera.nmp.growth.rewardscenter.rewardsoverview

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import com.oblera.nmp.growth.R
import com.oblera.nmp.growth.rewardscenter.rewardsoverview.rewarddetails.RewardDetailsModal
import com.oblera.nmp.growth.rewardscenter.sections.TabEmptyState
import com.oblera.nmp.growth.util.compose.GrowthDimensions
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType
import com.oblera.nmp.warp.components.WarpTab
import com.oblera.nmp.warp.components.WarpTabRow
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.ui.components.compose.result.State
import no.fenrivex.android.networking.getErrorDescriptionWithCode
import no.fenrivex.kotlinext.isNotNullOrEmpty
import org.koin.androidx.compose.koinViewModel

/**
 * Each new state value from the view model causes a recomposition, so the content follows loading,
 * error and success changes without further wiring.
 */
@Composable
fun RewardsOverviewScreen(
    navigateUp: () -> Unit,
    model: RewardsOverviewViewModel = koinViewModel(),
) {
    val state by model.state.collectAsState()

    // The app bar title is empty because the visible heading is drawn inside the list as the
    // section title.
    Scaffold(
        topBar = {
            WarpTopAppBar(
                title = "",
                navigationIcon = {
                    IconButton(onClick = navigateUp) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = stringResource(no.fenrivex.dna.R.string.back)
                        )
                    }
                }
            )
        },
        containerColor = WarpTheme.colors.background.default
    ) { innerPadding: PaddingValues ->
        RewardsOverview(
            state = state,
            padding = innerPadding,
            onRefresh = model::refresh,
            onDismiss = model::dismiss
        )
    }
}

/**
 * This function holds no view model reference, so it can be driven by any State value; retry goes
 * through onRefresh and modal closing through onDismiss.
 */
@Composable
fun RewardsOverview(
    state: State<RewardsOverviewData>,
    padding: PaddingValues,
    onRefresh: () -> Unit,
    onDismiss: () -> Unit,
) {
    val context = LocalContext.current
    // The modal flag and the reward id are saveable, so an open modal is shown again after the
    // activity is recreated.
    var showRewardDetailsModal by rememberSaveable { mutableStateOf(false) }
    var selectedRewardId by rememberSaveable { mutableStateOf<String?>(null) }

    // animateContentSize animates the column's size when it switches between the loading, error
    // and success layouts.
    Column(
        modifier = Modifier
            .animateContentSize()
            .fillMaxSize()
            .padding(horizontal = WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        when (state) {
            is State.Loading -> {
                WarpState(
                    modifier = Modifier
                        .fillMaxSize(),
                    type = WarpStateType.Loading
                )
            }

            is State.Error -> {
                // Retry calls onRefresh, which on the screen is the view model's refresh.
                WarpState(
                    modifier = Modifier
                        .fillMaxSize(),
                    type = WarpStateType.LoadFailed,
                    description = getErrorDescriptionWithCode(context, state.throwable),
                    onRetry = { onRefresh() }
                )
            }

            is State.Success -> {
                val data = state.data.content

                // Unlike the modal state, the tab index uses plain remember and lives inside the
                // Success branch. It returns to 0 after recreation, or when the state leaves
                // Success and comes back.
                var tabIndex by remember { mutableIntStateOf(0) }
                // Indexing requires the tabs list to hold more than tabIndex entries; with an
                // empty list, index 0 throws.
                val selectedTab = data.sections.rewardTabsSection.tabs[tabIndex]

                LazyColumn(
                    modifier = Modifier
                        .padding(padding)
                        .widthIn(max = GrowthDimensions.maxScreenWidth)
                ) {
                    item {
                        WarpText(
                            text = data.sections.rewardTabsSection.title,
                            modifier = Modifier.semantics { heading() },
                            style = WarpTextStyle.Title2
                        )
                        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space3))
                        // Tapping a tab sets tabIndex, which recomposes this block and picks a new
                        // selectedTab and reward list.
                        WarpTabRow(selectedTabIndex = tabIndex) {
                            data.sections.rewardTabsSection.tabs.forEachIndexed { index, tab ->
                                WarpTab(
                                    selected = tabIndex == index,
                                    onClick = { tabIndex = index },
                                    text = tab.title
                                )
                            }
                        }
                        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space3))

                        // The empty state appears only when the tab has no rewards and supplies
                        // its own empty-state content; otherwise the area below the tabs stays
                        // blank.
                        if (selectedTab.rewards.isEmpty() && selectedTab.emptyState != null) {
                            TabEmptyState(selectedTab.emptyState!!, null)
                        }
                    }

                    if (selectedTab.rewards.isNotNullOrEmpty()) {
                        // Keys must be unique within the list, since LazyColumn fails on duplicate
                        // keys. Two rewards with the same rewardId would break the list.
                        items(selectedTab.rewards, key = { it.rewardId.toString() }) { reward ->
                            RewardCard(reward, {
                                // Setting the id before the flag means that, when the modal check
                                // runs, an id is already there to show.
                                selectedRewardId = it
                                showRewardDetailsModal = true
                            })
                        }
                    }

                }
                // Both the flag and a non-null id are needed to show the modal. The modal sits
                // inside the Success branch, so a refresh that passes through Loading hides it,
                // and it reappears when Success returns because both values persist.
                if (showRewardDetailsModal) {
                    selectedRewardId?.let {
                        RewardDetailsModal(
                            rewardId = it,
                            onDismiss = {
                                showRewardDetailsModal = false
                                selectedRewardId = null
                                onDismiss()
                            }
                        )
                    }
                }
            }

            else -> {}
        }
    }
}

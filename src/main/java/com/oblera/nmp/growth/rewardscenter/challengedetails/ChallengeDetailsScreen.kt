/*
 * Renders a challenge details screen in Compose. The stateful entry point collects the load state
 * and refresh flag from a Koin-provided view model. It routes action clicks: listing-creation
 * actions go through the model, other actions open their link, and CTA clicks are also tracked.
 * The content layer adds a Scaffold with a back arrow and hands its insets to an inner overload.
 * That overload switches on the load state and, on success, shows a pull-to-refresh scrolling
 * column of broadcast, head, next-step, reward and info sections, where closing a reward modal
 * reloads the challenge.
 */
package com.oblera.nmp.growth.rewardscenter.challengedetails

import android.content.res.Configuration
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.oblera.nmp.growth.data.Action
import com.oblera.nmp.growth.data.ClientActionType
import com.oblera.nmp.growth.rewardscenter.challengedetails.sections.ChallengeDetailsHeadSection
import com.oblera.nmp.growth.rewardscenter.challengedetails.sections.ChallengeDetailsInfoSection
import com.oblera.nmp.growth.rewardscenter.challengedetails.sections.ChallengeDetailsNextStepSection
import com.oblera.nmp.growth.rewardscenter.challengedetails.sections.ChallengeDetailsRewardSection
import com.oblera.nmp.growth.rewardscenter.rewardsoverview.rewarddetails.RewardDetailsModal
import com.oblera.nmp.growth.util.makeErrorToast
import com.oblera.nmp.growth.util.openUrl
import com.oblera.nmp.growth.util.compose.GrowthDimensions
import com.oblera.nmp.growth.util.compose.toWarpAlertType
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpAlert
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.ui.components.compose.result.State
import no.fenrivex.android.networking.getErrorDescriptionWithCode
import org.koin.androidx.compose.koinViewModel

/**
 * Stateful entry point that binds the view model to the stateless content, so the content itself
 * can be previewed without a model.
 */
@Composable
internal fun ChallengeDetailsScreen(
    navigateUp: () -> Unit,
    model: ChallengeDetailsViewModel = koinViewModel(),
) {
    // collectAsState makes the screen recompose on every new emission from the model's state and
    // refresh flows.
    val state by model.state.collectAsState()
    val isRefreshing by model.isRefreshing.collectAsState()
    // The context is captured here, outside the click lambda, because the toast and URL helpers
    // called from the callback need it and composition locals can only be read during composition.
    val context = LocalContext.current
    ChallengeDetailsScreenContent(
        navigateUp = navigateUp,
        state = state,
        onRetry = model::retry,
        onRefresh = model::refresh,
        isRefreshing = isRefreshing,
        onActionClicked = { action, isCtaAction ->
            when (action.clientActionType) {
                // This type ignores action.link and asks the model for the URL instead. The model
                // is given callbacks to show an error toast or to open the resulting URL.
                ClientActionType.CREATE_NEW_LISTING -> {
                    model.getItemCreationUrl(
                        showErrorMessage = { makeErrorToast(context, it) },
                        openUrl = { openUrl(context, it) },
                    )
                }

                else -> action.link?.let {
                    openUrl(context, it)
                }
            }

            if (isCtaAction) {
                model.trackAdClicked(
                    id = action.link.orEmpty(),
                    text = action.text,
                )
            }
        },
    )
}

/**
 * Stateless layer that adds the top bar around the body; the previews call this directly with
 * fixed states.
 */
@Composable
internal fun ChallengeDetailsScreenContent(
    navigateUp: () -> Unit,
    state: State<ChallengeDetailsData>,
    onRetry: () -> Unit,
    onRefresh: () -> Unit,
    isRefreshing: Boolean,
    onActionClicked: (action: Action, isCtaAction: Boolean) -> Unit,
) {
    // The Scaffold's padding values are passed down as the modifier of the body's scrolling
    // column, so content starts below the top bar.
    Scaffold(
        topBar = {
            WarpTopAppBar(
                title = "",
                navigationIcon = {
                    IconButton(onClick = navigateUp) {
                        // The back icon has no content description, so accessibility services get
                        // no label for it.
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = null,
                        )
                    }
                },
            )
        },
        containerColor = WarpTheme.colors.background.default,
    ) { paddingValues ->
        ChallengeDetailsScreen(
            state = state,
            modifier = Modifier.padding(paddingValues),
            onRetry = onRetry,
            onRefresh = onRefresh,
            isRefreshing = isRefreshing,
            onActionClicked = onActionClicked,
        )
    }
}

/**
 * Overload of ChallengeDetailsScreen selected by its state and modifier parameters. It holds the
 * UI-local state for the pull-to-refresh indicator and the reward modal.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun ChallengeDetailsScreen(
    state: State<ChallengeDetailsData>,
    modifier: Modifier,
    onRetry: () -> Unit,
    onRefresh: () -> Unit,
    isRefreshing: Boolean,
    onActionClicked: (action: Action, isCtaAction: Boolean) -> Unit,
) {
    // Created on every composition, whichever state branch is shown, so the pull gesture state is
    // ready when a Success state arrives. Pulling calls onRefresh, and the indicator follows
    // isRefreshing.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = isRefreshing,
        onRefresh = { onRefresh() },
    )
    // rememberSaveable keeps the open modal and its reward id across configuration changes, unlike
    // showBroadcast below.
    var isRewardDetailsVisible by rememberSaveable { mutableStateOf(false) }
    var selectedRewardId by rememberSaveable { mutableStateOf<String?>(null) }
    val context = LocalContext.current
    // Idle, Empty and LoggedOut render nothing, leaving only the top bar and background visible.
    when (state) {
        is State.Idle -> {}
        is State.Loading -> {
            WarpState(
                modifier = Modifier.fillMaxSize(),
                type = WarpStateType.Loading,
            )
        }

        is State.Empty -> {
            // Not Applicable
        }

        is State.Error -> {
            // Builds a user-facing error text from the throwable; the retry button reloads through
            // onRetry.
            val errorMessage = getErrorDescriptionWithCode(context, state.throwable)
            WarpState(
                modifier = Modifier.fillMaxSize(),
                type = WarpStateType.LoadFailed,
                description = errorMessage,
                onRetry = { onRetry() },
            )
        }

        is State.LoggedOut -> {
            // Not Applicable
        }

        is State.Success -> {
            // The pull gesture is attached to the full-size Box, while the Scaffold padding is
            // applied to the Column inside it.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .pullRefresh(pullRefreshState),
                contentAlignment = Alignment.TopCenter,
            ) {
                // Content is capped at the shared max width and centred by the Box's TopCenter
                // alignment on wide screens. The test tag lets UI tests detect the success layout.
                Column(
                    modifier = modifier
                        .padding(horizontal = WarpTheme.dimensions.space3)
                        .widthIn(max = GrowthDimensions.maxScreenWidth)
                        .fillMaxHeight()
                        .verticalScroll(rememberScrollState())
                        .testTag("ChallengeDetailsScreen success"),
                ) {
                    val challengeData = state.data.content
                    // Starts shown, so a broadcast that a refresh brings shows too; a dismissal survives
                    // recomposition and refreshes, but not a configuration change, because this
                    // uses remember rather than rememberSaveable.
                    var showBroadcast by remember { mutableStateOf(true) }
                    // The indicator is the first child of the scrolling column, so it sits above
                    // the broadcast and scrolls with the content.
                    PullRefreshIndicator(isRefreshing, pullRefreshState, Modifier.align(Alignment.CenterHorizontally))

                    // The alert appears only when the response has a broadcast section and the
                    // user has not dismissed it during this composition.
                    challengeData.sections.broadcastSection?.let { broadcast ->
                        if (showBroadcast) {
                            Box(contentAlignment = Alignment.TopStart) {
                                // The primary button does nothing when the broadcast has no
                                // action. Its clicks are passed with isCtaAction false.
                                WarpAlert(
                                    title = broadcast.title,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(bottom = WarpTheme.dimensions.space2),
                                    type = toWarpAlertType(broadcast.style),
                                    text = broadcast.text,
                                    primaryButtonText = broadcast.action?.text,
                                    primaryButtonAction = {
                                        broadcast.action?.let { broadcastAction ->
                                            onActionClicked(broadcastAction, false)
                                        }
                                    },
                                )

                                // Drawn over the alert's top-right corner by the enclosing Box. It
                                // only hides the alert locally; nothing is reported to the model.
                                IconButton(
                                    onClick = { showBroadcast = false },
                                    modifier = Modifier.align(Alignment.TopEnd),
                                ) {
                                    Icon(
                                        imageVector = Icons.Filled.Close,
                                        contentDescription = null,
                                        modifier = Modifier.size(20.dp),
                                    )
                                }
                            }
                        }
                    }

                    ChallengeDetailsHeadSection(modifier = Modifier, content = challengeData)
                    Spacer(modifier = Modifier.height(WarpTheme.dimensions.space4))

                    ChallengeDetailsNextStepSection(
                        modifier = Modifier,
                        data = challengeData,
                        onActionClicked = onActionClicked,
                    )
                    Spacer(modifier = Modifier.height(WarpTheme.dimensions.space2))

                    // The reward id is stored before the modal is made visible, so the modal has
                    // an id on its first frame.
                    ChallengeDetailsRewardSection(
                        rewardsSection = challengeData.sections.rewardsSection,
                        onShowRewardDetails = { rewardId ->
                            selectedRewardId = rewardId
                            isRewardDetailsVisible = true
                        },
                    )

                    // Both values are required: if the id is null, nothing is shown even when the
                    // visible flag is true. Dismissing clears both before reloading.
                    if (isRewardDetailsVisible) {
                        selectedRewardId?.let { rewardId ->
                            RewardDetailsModal(
                                rewardId = rewardId,
                                onDismiss = {
                                    isRewardDetailsVisible = false
                                    selectedRewardId = null
                                    // Reload the challenge once the reward details are closed
                                    onRetry()
                                },
                            )
                        }
                    }
                    // The expired flag from the challenge context is passed separately so the info
                    // section can reflect an ended challenge.
                    ChallengeDetailsInfoSection(
                        modifier = Modifier,
                        info = challengeData.sections.info,
                        expired = challengeData.context.expired,
                    )
                }
            }
        }
    }
}

/**
 * Four previews: large font scales of 1.5 and 2.0 on a 2000 dp tall canvas, and light and dark
 * mode at normal font scale on 1200 dp. Each preview is rendered once per state from the provider.
 */
@Preview(showBackground = true, heightDp = 2000, fontScale = 1.5f, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(showBackground = true, heightDp = 2000, fontScale = 2.0f, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(showBackground = true, heightDp = 1200, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(showBackground = true, heightDp = 1200, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
internal fun ChallengeDetailsScreenPreview(
    @PreviewParameter(ChallengeDetailsScreenPreviewStateProvider::class) state: State<ChallengeDetailsData>,
) {
    // The app theme supplies the WarpTheme colors and dimensions that the screen reads.
    NMPTheme {
        ChallengeDetailsScreenContent(
            navigateUp = {},
            state = state,
            onRetry = {},
            onRefresh = {},
            isRefreshing = false,
            onActionClicked = { _, _ -> },
        )
    }
}

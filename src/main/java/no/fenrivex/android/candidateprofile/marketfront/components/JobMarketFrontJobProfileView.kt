/*
 * Builds the job market front screen for a user who already has a job profile, on top of a
 * discover list with a sticky header and a scrolling header. JobProfileContent gives
 * JobDiscoverContainerWithStickyHeader two header lambdas, and both draw the same row of pill
 * entry points. The two rows share one selected-pill state and one scroll state, so they stay in
 * step. Pill clicks go through handleProfilePillClick, which sends each pill type to a callback
 * bundled in ProfilePillActions. The scrolling header also shows a banner with the profile title
 * and the saved-searches container.
 */
package no.fenrivex.android.candidateprofile.marketfront.components

import androidx.compose.foundation.background
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.android.candidateprofile.data.WorkSituation
import no.fenrivex.android.candidateprofile.marketfront.JobMarketFrontViewModel
import no.fenrivex.android.candidateprofile.marketfront.components.savedsearches.JobSavedSearchesContainer
import no.fenrivex.android.candidateprofile.marketfront.components.savedsearches.JobSavedSearchesViewState
import no.fenrivex.android.candidateprofile.marketfront.data.UserJobProfileState
import no.fenrivex.android.recommendations.DiscoverRequest
import no.fenrivex.android.recommendations.DiscoverViewModel
import no.fenrivex.recommendationsapi.model.DiscoveryItem

@Suppress("LongParameterList")
@Composable
fun JobProfileContent(
    listState: LazyListState,
    discoverViewModel: DiscoverViewModel,
    request: DiscoverRequest,
    recommendationTabs: List<JobMarketFrontViewModel.RecommendationTab>,
    selectedRecommendationTabId: String,
    onRecommendationTabSelected: (String) -> Unit,
    userJobProfileState: UserJobProfileState.ExistingJobProfile,
    jobSavedSearchesViewState: JobSavedSearchesViewState,
    onClickGotoJobProfile: () -> Unit,
    onGoToSalaryClick: () -> Unit,
    onNavigateToStory: (Int) -> Unit,
    onNavigateToSavedSearches: () -> Unit,
    onFetchJobSavedSearches: () -> Unit,
    onClickDiscoverItem: (DiscoveryItem) -> Unit,
    onGoToCv: () -> Unit = {},
    onGoToJobCompass: () -> Unit = {},
    onGoToSmartSearch: () -> Unit = {},
) {
    // This state is remembered across recompositions and starts at RECOMMENDATIONS. Both header
    // lambdas read it, so the sticky row and the in-list row mark the same pill.
    val pillTypeState = remember { mutableStateOf(PillEntryPointType.RECOMMENDATIONS) }
    // Both pill rows get this one scroll state, so the horizontal position is the same whether the
    // sticky row or the in-list row is showing.
    val pillScrollState = rememberAnimatedScrollState()
    // A new instance is built on every recomposition. Because it is a data class, equality
    // compares the five lambdas, so remember(actions) below keeps the same click lambda for as
    // long as the same callbacks are passed in.
    val actions = ProfilePillActions(
        onGoToJobProfile = onClickGotoJobProfile,
        onGoToJobCompass = onGoToJobCompass,
        onGoToCv = onGoToCv,
        onGoToSalary = onGoToSalaryClick,
        onGoToSmartSearch = onGoToSmartSearch,
    )

    // Each header lambda reads pillTypeState and builds its own remembered click handler, keyed on
    // actions. Changing the callbacks therefore refreshes both handlers.
    JobDiscoverContainerWithStickyHeader(
        listState = listState,
        discoverViewModel = discoverViewModel,
        request = request,
        recommendationTabs = recommendationTabs,
        selectedRecommendationTabId = selectedRecommendationTabId,
        onRecommendationTabSelected = onRecommendationTabSelected,
        stickyHeaderContent = {
            val hostPillType = pillTypeState.value
            val onPillClick = remember(actions) {
                { type: PillEntryPointType -> handleProfilePillClick(type, actions) }
            }

            ProfileStickyPillHeader(
                hostPillType = hostPillType,
                scrollState = pillScrollState,
                onPillClick = onPillClick,
            )
        },
        headerContent = {
            val hostPillType = pillTypeState.value
            val onPillClick = remember(actions) {
                { type: PillEntryPointType -> handleProfilePillClick(type, actions) }
            }

            JobProfileHeader(
                userJobProfileState = userJobProfileState,
                jobSavedSearchesViewState = jobSavedSearchesViewState,
                onNavigateToStory = onNavigateToStory,
                onNavigateToSavedSearches = onNavigateToSavedSearches,
                onFetchJobSavedSearches = onFetchJobSavedSearches,
                hostPillType = hostPillType,
                scrollState = pillScrollState,
                onPillClick = onPillClick,
            )
        },
        onClickDiscoverItem = onClickDiscoverItem,
    )
}

/**
 * Stacks the banner, the pill row and the saved searches from top to bottom.
 * onWorkSituationSelected defaults to a no-op, and JobProfileContent does not pass it, so there
 * the banner's work-situation click runs nothing.
 */
@Suppress("LongParameterList")
@Composable
fun JobProfileHeader(
    userJobProfileState: UserJobProfileState.ExistingJobProfile,
    jobSavedSearchesViewState: JobSavedSearchesViewState,
    onNavigateToStory: (Int) -> Unit,
    onNavigateToSavedSearches: () -> Unit,
    onFetchJobSavedSearches: () -> Unit,
    onWorkSituationSelected: (WorkSituation) -> Unit = {},
    hostPillType: PillEntryPointType = PillEntryPointType.RECOMMENDATIONS,
    scrollState: ScrollState,
    onPillClick: (PillEntryPointType) -> Unit = {},
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // hasJobProfile is fixed to true because this header only accepts
        // UserJobProfileState.ExistingJobProfile.
        JobMarketFrontBanner(
            title = userJobProfileState.title,
            hasJobProfile = true,
            onWorkSituationClick = onWorkSituationSelected,
        )

        // The entries are rebuilt from hostPillType on each recomposition. The top padding of
        // space4 separates the row from the banner.
        JobMarketFrontPillEntryPoints(
            modifier = Modifier.padding(top = WarpTheme.dimensions.space4),
            scrollState = scrollState,
            entryPoints = createPillEntryPoints(
                selectedType = hostPillType,
            ),
            onEntryPointClick = onPillClick,
        )

        // NMPTheme wraps only the saved-searches container, so the rest of this column is outside
        // that theme.
        NMPTheme {
            // The story callback is wrapped in a lambda remembered on onNavigateToStory. The
            // container gets the same instance until the callback itself changes.
            JobSavedSearchesContainer(
                modifier = Modifier
                    .padding(
                        start = WarpTheme.dimensions.space1,
                        top = WarpTheme.dimensions.space2,
                        end = WarpTheme.dimensions.space1,
                    ),
                jobSavedSearchesViewState = jobSavedSearchesViewState,
                onNavigateToStory = remember(onNavigateToStory) {
                    { storyId: Int -> onNavigateToStory(storyId) }
                },
                onFetchJobSavedSearches = onFetchJobSavedSearches,
                onNavigateToSavedSearches = onNavigateToSavedSearches,
            )
        }
    }
}

/**
 * Bundles the five navigation callbacks into one value. That value can serve as a single remember
 * key and be passed to handleProfilePillClick.
 */
private data class ProfilePillActions(
    val onGoToJobProfile: () -> Unit,
    val onGoToJobCompass: () -> Unit,
    val onGoToCv: () -> Unit,
    val onGoToSalary: () -> Unit,
    val onGoToSmartSearch: () -> Unit,
)

/**
 * Maps a clicked pill type to at most one callback in actions.
 */
private fun handleProfilePillClick(
    type: PillEntryPointType,
    actions: ProfilePillActions,
) {
    when (type) {
        // A click on the RECOMMENDATIONS pill invokes no callback.
        PillEntryPointType.RECOMMENDATIONS -> Unit
        PillEntryPointType.JOB_COMPASS -> actions.onGoToJobCompass()
        PillEntryPointType.JOB_PROFILE -> actions.onGoToJobProfile()
        PillEntryPointType.YOUR_CV -> actions.onGoToCv()
        PillEntryPointType.SALARY -> actions.onGoToSalary()
        PillEntryPointType.SMART_SEARCH -> actions.onGoToSmartSearch()
    }
}

/**
 * This is the pinned copy of the pill row. It fills the width and paints the default background
 * colour behind the row, with vertical padding of space1.
 */
@Composable
private fun ProfileStickyPillHeader(
    hostPillType: PillEntryPointType,
    scrollState: ScrollState,
    onPillClick: (PillEntryPointType) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(WarpTheme.colors.background.default)
            .padding(vertical = WarpTheme.dimensions.space1),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // It uses the same entry-point builder, selected type and scroll state as the in-list row,
        // but without that row's top padding.
        JobMarketFrontPillEntryPoints(
            scrollState = scrollState,
            entryPoints = createPillEntryPoints(
                selectedType = hostPillType,
            ),
            onEntryPointClick = onPillClick,
        )
    }
}

/*
 * Builds the job market front screen for a user without a job profile by handing a discover feed
 * container a scrolling header and a sticky header. The scrolling header stacks a banner, a row of
 * pill entry points and the saved searches block. The sticky header repeats only the pill row.
 * Both rows are built from the same remembered pill selection and the same scroll state, and both
 * send clicks through handleNoProfilePillClick, which turns a pill type into one of the caller's
 * navigation callbacks.
 */
package no.fenrivex.android.candidateprofile.marketfront.components

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.android.candidateprofile.data.WorkSituation
import no.fenrivex.android.candidateprofile.marketfront.components.savedsearches.JobSavedSearchesContainer
import no.fenrivex.android.candidateprofile.marketfront.components.savedsearches.JobSavedSearchesViewState
import no.fenrivex.android.recommendations.DiscoverRequest
import no.fenrivex.android.recommendations.DiscoverViewModel
import no.fenrivex.recommendationsapi.model.DiscoveryItem

@Composable
fun NoJobProfileContent(
    listState: LazyListState,
    discoverViewModel: DiscoverViewModel,
    request: DiscoverRequest,
    jobSavedSearchesViewState: JobSavedSearchesViewState,
    onGoToSalaryClick: () -> Unit,
    onNavigateToStory: (savedSearchId: Int) -> Unit,
    onNavigateToSavedSearches: () -> Unit,
    onFetchJobSavedSearches: () -> Unit,
    onGoToSmartSearchClick: () -> Unit,
    onGoToJobProfile: () -> Unit = {},
    onWorkSituationClick: (WorkSituation) -> Unit = {},
    onClickDiscoverItem: (DiscoveryItem) -> Unit,
    onGoToJobCompass: () -> Unit = {},
    onGoToCv: () -> Unit = {},
) {
    // Starts at RECOMMENDATIONS and is kept across recompositions; both pill rows build their
    // entries from this one value, and nothing in this file assigns it afterwards.
    var selectedPillEntryPoint by remember { mutableStateOf(PillEntryPointType.RECOMMENDATIONS) }
    // A single scroll state is passed to both pill rows, so the sticky copy and the inline copy
    // share one horizontal scroll position.
    val scrollState = rememberAnimatedScrollState()
    // Groups the navigation callbacks so the click handler takes one argument. It is rebuilt on
    // every recomposition, so it always holds the latest lambdas passed in.
    val pillActions = NoProfilePillActions(
        onGoToJobCompass = onGoToJobCompass,
        onGoToJobProfile = onGoToJobProfile,
        onGoToCv = onGoToCv,
        onGoToSalary = onGoToSalaryClick,
        onGoToSmartSearch = onGoToSmartSearchClick,
    )

    // No recommendation tabs are supplied and the tab selection callback ignores its argument, so
    // tab switching plays no part on this screen.
    JobDiscoverContainerWithStickyHeader(
        listState = listState,
        discoverViewModel = discoverViewModel,
        request = request,
        recommendationTabs = emptyList(),
        selectedRecommendationTabId = "",
        onRecommendationTabSelected = { _ -> },
        stickyHeaderContent = {
            NoProfileStickyPillHeader(
                type = selectedPillEntryPoint,
                scrollState = scrollState,
                onPillClick = { handleNoProfilePillClick(it, pillActions) },
            )
        },
        headerContent = {
            NoJobProfileHeader(
                jobSavedSearchesViewState = jobSavedSearchesViewState,
                onNavigateToStory = onNavigateToStory,
                onNavigateToSavedSearches = onNavigateToSavedSearches,
                onFetchJobSavedSearches = onFetchJobSavedSearches,
                onWorkSituationClick = onWorkSituationClick,
                type = selectedPillEntryPoint,
                scrollState = scrollState,
                onPillClick = { handleNoProfilePillClick(it, pillActions) },
            )
        },
        onClickDiscoverItem = onClickDiscoverItem,
    )
}

/**
 * Lays out the sticky copy of the pill row. The full width, default background and vertical
 * padding give it its own backdrop above the feed.
 */
@Composable
private fun NoProfileStickyPillHeader(
    type: PillEntryPointType,
    scrollState: ScrollState,
    onPillClick: (PillEntryPointType) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = WarpTheme.colors.background.default)
            .padding(vertical = WarpTheme.dimensions.space1),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        JobMarketFrontPillEntryPoints(
            scrollState = scrollState,
            entryPoints = createPillEntryPoints(type),
            onEntryPointClick = onPillClick,
        )
    }
}

/**
 * Scrolling header content, drawn top to bottom: banner, pill row, saved searches.
 */
@Composable
private fun NoJobProfileHeader(
    jobSavedSearchesViewState: JobSavedSearchesViewState,
    onNavigateToStory: (savedSearchId: Int) -> Unit,
    onNavigateToSavedSearches: () -> Unit,
    onFetchJobSavedSearches: () -> Unit,
    onWorkSituationClick: (WorkSituation) -> Unit,
    type: PillEntryPointType,
    scrollState: ScrollState,
    onPillClick: (PillEntryPointType) -> Unit,
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Shown with an empty title and hasJobProfile set to false, matching the no-profile case;
        // only the work situation callback is forwarded.
        JobMarketFrontBanner(
            title = "",
            hasJobProfile = false,
            onWorkSituationClick = onWorkSituationClick,
        )

        // Takes the same entries and scroll state as the sticky row, with extra top spacing below
        // the banner.
        JobMarketFrontPillEntryPoints(
            modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
            scrollState = scrollState,
            entryPoints = createPillEntryPoints(type),
            onEntryPointClick = onPillClick,
        )

        // Only the saved searches container is wrapped in NMPTheme, so that theme applies to it
        // alone and not to the banner or pills.
        NMPTheme {
            JobSavedSearchesContainer(
                modifier = Modifier.padding(
                    start = WarpTheme.dimensions.space1,
                    top = WarpTheme.dimensions.space2,
                    end = WarpTheme.dimensions.space1,
                ),
                jobSavedSearchesViewState = jobSavedSearchesViewState,
                onNavigateToStory = { onNavigateToStory(it) },
                onFetchJobSavedSearches = onFetchJobSavedSearches,
                onNavigateToSavedSearches = onNavigateToSavedSearches,
            )
        }
    }
}

/**
 * Sends a pill click to the matching callback. For example, SALARY calls the caller's
 * onGoToSalaryClick through pillActions, and RECOMMENDATIONS does nothing. The handler never
 * changes selectedPillEntryPoint, so the pills keep showing the same selection after a click.
 */
private fun handleNoProfilePillClick(
    pillType: PillEntryPointType,
    pillActions: NoProfilePillActions,
) {
    when (pillType) {
        PillEntryPointType.RECOMMENDATIONS -> Unit
        PillEntryPointType.JOB_COMPASS -> pillActions.onGoToJobCompass()
        PillEntryPointType.JOB_PROFILE -> pillActions.onGoToJobProfile()
        PillEntryPointType.YOUR_CV -> pillActions.onGoToCv()
        PillEntryPointType.SALARY -> pillActions.onGoToSalary()
        PillEntryPointType.SMART_SEARCH -> pillActions.onGoToSmartSearch()
    }
}

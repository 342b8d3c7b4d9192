/*
 * Renders the job market front page in Compose: a scaffold with a back-arrow top bar, a search
 * button and a pull-to-refresh body whose content depends on whether the user has a job profile,
 * plus a modal AI summary sheet. JobMarketFrontView gets both view models and starts loading and
 * tracking in a one-shot effect. It passes callbacks down through JobMarketFrontListArea to
 * JobMarketFrontBodyContent, and most of those callbacks record a tracking event and then navigate
 * through the context's navigator. Clicking a discovery item asks the view model for an AI summary
 * and sets a local sheet type, which makes JobMarketFrontBottomSheet appear; dismissing the sheet
 * sets the type back to NONE. Navigation events emitted by the view model are turned into
 * work-situation screens by handleNavigation.
 */
package no.fenrivex.android.candidateprofile.marketfront

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.data.WorkSituation
import no.fenrivex.android.candidateprofile.jobprofile.cv.JobProfileComponentsTab
import no.fenrivex.android.candidateprofile.marketfront.components.AISummarySheetContent
import no.fenrivex.android.candidateprofile.marketfront.components.JobProfileContent
import no.fenrivex.android.candidateprofile.marketfront.components.NoJobProfileContent
import no.fenrivex.android.candidateprofile.marketfront.data.UserJobProfileState
import no.fenrivex.android.candidateprofile.navigation.JobScreens
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.recommendations.DiscoverRequest
import no.fenrivex.android.recommendations.DiscoverViewModel
import no.fenrivex.android.track.RefinerHelper
import no.fenrivex.favorites.ui.LocalFavoriteSnackbarHandler
import no.fenrivex.favorites.ui.rememberFavoriteSnackbarHandler
import no.fenrivex.recommendationsapi.model.DiscoveryItem
import no.ralrizo.search.commons.SearchKey
import org.koin.compose.koinInject
import org.koin.androidx.compose.koinViewModel

/**
 * Entry composable for the screen; navigateToStory receives the story index chosen in the body
 * content unchanged, so the caller decides how to open it.
 */
@Composable
fun JobMarketFrontView(
    jobMarketFrontViewModel: JobMarketFrontViewModel,
    navigateToStory: (Int) -> Unit,
) {
    val context = LocalContext.current
    // Both view models are resolved through Koin; the discover one supplies the snackbar host,
    // click tracking and item opening used further down.
    val discoverViewModel: DiscoverViewModel = koinViewModel<DiscoverViewModel>()
    val refinerHelper: RefinerHelper = koinInject()
    // The list state is stored on the view model the first time and reused after that, so the view
    // model, not this composition, keeps the scroll position.
    val listState = jobMarketFrontViewModel.scrollState ?: rememberLazyListState().also { jobMarketFrontViewModel.scrollState = it }
    val favoriteSnackbarHandler = rememberFavoriteSnackbarHandler(discoverViewModel.snackbarHostState)
    // Read on every recomposition and handed to the body content as it stands.
    val request = jobMarketFrontViewModel.selectedRecommendationRequest()
    val isRefreshing by jobMarketFrontViewModel.isRefreshing.collectAsState()
    // skipPartiallyExpanded makes the sheet open fully expanded, with no half-height stop.
    val bottomSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // NONE means no sheet is shown; a list click sets AI_SUMMARY and a dismiss resets it, and that
    // value alone decides whether the sheet is composed.
    val selectedBottomSheet = remember { mutableStateOf(JobMarketFrontBottomSheetType.NONE) }
    // Pulling the list calls refreshData, and the indicator keeps spinning for as long as
    // isRefreshing emits true.
    val pullRefreshState =
        rememberPullRefreshState(refreshing = isRefreshing, onRefresh = jobMarketFrontViewModel::refreshData)

    // Keyed on Unit, so this runs once each time the screen enters composition, not on
    // recomposition.
    LaunchedEffect(Unit) {
        refinerHelper.trackScreen("job_frontpage")

        // A logged-out user is sent to the job search instead, and none of the profile, ad count
        // or story loads are started.
        if (!jobMarketFrontViewModel.isLoggedIn()) {
            context.skipToSearchPage()
        } else {
            // These three loads are only started here, so a logged-in user who returns to the
            // screen triggers them again.
            jobMarketFrontViewModel.getExistingProfileData()
            jobMarketFrontViewModel.getTotalAmountOfAds()
            jobMarketFrontViewModel.getJobStories()
        }

        // collect suspends for as long as the effect is alive, so it must stay the last statement;
        // anything placed after it would not run. It also runs for logged-out users after the
        // redirect.
        jobMarketFrontViewModel.navigationEvent.collect { (_, workSituation) ->
            context.handleNavigation(workSituation)
        }
    }

    // Makes the favorite snackbar handler, bound to the discover view model's snackbar host,
    // available to every descendant, including the sheet below.
    CompositionLocalProvider(LocalFavoriteSnackbarHandler provides favoriteSnackbarHandler) {
        // The item click callback first requests the AI summary for the item, then tracks the
        // click, then opens the sheet, so the sheet can show the summary's loading state from the
        // start.
        WarpScaffold(
            topBar = {
                WarpTopAppBar(
                    title = stringResource(R.string.job_market_front_title),
                    navigationIcon = {
                        IconButton(onClick = context::goBack) {
                            // Tapping this runs goBack below.
                            BackIcon()
                        }
                    },
                )
            },
            floatingActionButton = {
                FloatingActionButton(
                    onClick = { context.navigateToSearchPageWithFilter() },
                    containerColor = WarpTheme.colors.background.primary,
                    contentColor = WarpTheme.colors.icon.inverted,
                ) {
                    // The button opens the full-time job search with no filter parameters.
                    SearchFabIcon()
                }
            },
            content = { paddingValues ->
                JobMarketFrontListArea(
                    modifier = Modifier.padding(paddingValues = paddingValues),
                    model = jobMarketFrontViewModel,
                    viewModel = discoverViewModel,
                    request = request,
                    listState = listState,
                    context = context,
                    isRefreshing = isRefreshing,
                    pullRefreshState = pullRefreshState,
                    navigateToStory = navigateToStory,
                    onItemClicked = { item ->
                        jobMarketFrontViewModel.showAISummaryClicked(item)
                        discoverViewModel.trackClickEvent(item)
                        selectedBottomSheet.value = JobMarketFrontBottomSheetType.AI_SUMMARY
                    },
                )
            },
        )

        // The sheet sits outside the scaffold but inside the provider, and its type is read on
        // each recomposition, so changing selectedBottomSheet shows or hides it.
        val type = selectedBottomSheet.value
        JobMarketFrontBottomSheet(
            type = type,
            bottomSheetState = bottomSheetState,
            model = jobMarketFrontViewModel,
            viewModel = discoverViewModel,
            context = context,
            dismissBottomSheet = {
                selectedBottomSheet.value = JobMarketFrontBottomSheetType.NONE
            },
        )
    }
}

/**
 * Wraps the body in a pull-to-refresh container and draws the refresh indicator over it.
 */
@Composable
private fun JobMarketFrontListArea(
    modifier: Modifier = Modifier,
    model: JobMarketFrontViewModel,
    viewModel: DiscoverViewModel,
    request: DiscoverRequest,
    listState: LazyListState,
    context: Context,
    isRefreshing: Boolean,
    pullRefreshState: PullRefreshState,
    navigateToStory: (Int) -> Unit,
    onItemClicked: (DiscoveryItem) -> Unit,
) {
    // The pullRefresh modifier on the Box receives the scroll deltas from the list inside and
    // drives pullRefreshState.
    Box(modifier = modifier.pullRefresh(pullRefreshState)) {
        JobMarketFrontBodyContent(
            model = model,
            request = request,
            viewModel = viewModel,
            listState = listState,
            context = context,
            navigateToStory = navigateToStory,
            onItemClicked = onItemClicked,
        )

        // Declared after the body, so the Box draws it on top, pinned to the top centre; with
        // scale set to false the indicator does not grow or shrink as it appears.
        PullRefreshIndicator(
            refreshing = isRefreshing,
            state = pullRefreshState,
            modifier = Modifier.align(Alignment.TopCenter),
            contentColor = WarpTheme.colors.icon.primary,
            scale = false,
        )
    }
}

/**
 * Picks between the profile layout, the no-profile layout and a loading state. Each branch wires
 * the same kind of callbacks: record the matching tracker event, then navigate.
 */
@Composable
private fun JobMarketFrontBodyContent(
    model: JobMarketFrontViewModel,
    request: DiscoverRequest,
    viewModel: DiscoverViewModel,
    listState: LazyListState,
    context: Context,
    navigateToStory: (Int) -> Unit,
    onItemClicked: (DiscoveryItem) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Null means the profile data has not arrived yet, and a full-size loading state is shown
        // until it does.
        when (val userJobProfileState = model.userJobProfileState.value) {
            is UserJobProfileState.ExistingJobProfile -> {
                // Saved-search state is read in each branch and passed to the content component;
                // in both branches, fetching it again calls getJobStories.
                val jobSavedSearchesViewState = model.jobSavedSearchesViewState.value

                // The smart search destination is opened with isJobProfilePresent = true here and
                // false in the no-profile branch. The compass callback in both branches navigates
                // without tracking.
                JobProfileContent(
                    listState = listState,
                    discoverViewModel = viewModel,
                    request = request,
                    recommendationTabs = model.recommendationTabs,
                    selectedRecommendationTabId = model.selectedRecommendationTabId,
                    onRecommendationTabSelected = model::onRecommendationTabSelected,
                    userJobProfileState = userJobProfileState,
                    jobSavedSearchesViewState = jobSavedSearchesViewState,
                    onClickGotoJobProfile = {
                        model.jobMarketFrontTracker.trackGoToJobProfile()
                        context.getNavigator().set(context, JobScreens.JobProfile)
                    },
                    onGoToSalaryClick = {
                        model.jobMarketFrontTracker.trackGoToSalary()
                        context.getNavigator().set(context, JobScreens.SalaryLanding)
                    },
                    onNavigateToStory = { storyIndex ->
                        model.jobMarketFrontTracker.trackOpenStory()
                        navigateToStory(storyIndex)
                    },
                    onNavigateToSavedSearches = {
                        model.jobMarketFrontTracker.trackSeeAllSavedSearches()
                        context.getNavigator().set(context, GlobalScreens.SavedSearches)
                    },
                    onFetchJobSavedSearches = model::getJobStories,
                    onGoToCv = {
                        model.jobMarketFrontTracker.trackGoToCv()
                        context.getNavigator().set(context, JobScreens.JobProfileComponents(JobProfileComponentsTab.CV))
                    },
                    onGoToJobCompass = {
                        context.getNavigator().set(context, JobScreens.JobCompassLanding)
                    },
                    onGoToSmartSearch = {
                        context.getNavigator().set(context, GlobalScreens.JobSmartSearch(isJobProfilePresent = true))
                        model.jobMarketFrontTracker.trackGoToSmartSearch()
                    },
                    onClickDiscoverItem = onItemClicked,
                )
            }

            UserJobProfileState.NoJobProfile -> {
                // Keyed on Unit inside this branch, so the view is tracked once each time the
                // branch enters composition; switching to another state and back tracks it again.
                LaunchedEffect(Unit) {
                    model.jobMarketFrontTracker.trackHeroWorkSituationView()
                }

                // Same saved-search source as the profile branch.
                val jobSavedSearchesViewState = model.jobSavedSearchesViewState.value

                // Choosing a work situation calls getExistingUserProfileData with it; that can
                // later show up as a navigation event collected in JobMarketFrontView.
                NoJobProfileContent(
                    listState = listState,
                    discoverViewModel = viewModel,
                    request = request,
                    jobSavedSearchesViewState = jobSavedSearchesViewState,
                    onGoToSalaryClick = {
                        model.jobMarketFrontTracker.trackGoToSalary()
                        context.getNavigator().set(context, JobScreens.SalaryLanding)
                    },
                    onNavigateToStory = { storyIndex ->
                        model.jobMarketFrontTracker.trackOpenStory()
                        navigateToStory(storyIndex)
                    },
                    onNavigateToSavedSearches = {
                        model.jobMarketFrontTracker.trackSeeAllSavedSearches()
                        context.getNavigator().set(context, GlobalScreens.SavedSearches)
                    },
                    onFetchJobSavedSearches = model::getJobStories,
                    onGoToSmartSearchClick = {
                        context.getNavigator().set(context, GlobalScreens.JobSmartSearch(isJobProfilePresent = false))
                        model.jobMarketFrontTracker.trackGoToSmartSearch()
                    },
                    onGoToJobCompass = {
                        context.getNavigator().set(context, JobScreens.JobCompassLanding)
                    },
                    onWorkSituationClick = { workSituation ->
                        model.getExistingUserProfileData(workSituation)
                    },
                    onGoToJobProfile = {
                        model.jobMarketFrontTracker.trackGoToJobProfile()
                        context.getNavigator().set(context, JobScreens.JobProfile)
                    },
                    onClickDiscoverItem = onItemClicked,
                    onGoToCv = {
                        model.jobMarketFrontTracker.trackGoToCv()
                        context.getNavigator().set(context, JobScreens.JobProfileComponents(JobProfileComponentsTab.CV))
                    },
                )
            }

            // Shown on first load before any profile state is known.
            null -> {
                WarpState(
                    modifier = Modifier.fillMaxSize(),
                    type = WarpStateType.Loading,
                )
            }
        }
    }
}

/**
 * Shows the AI summary sheet while type is anything but NONE; the sheet content does not depend on
 * which non-NONE value is set.
 */
@Composable
private fun JobMarketFrontBottomSheet(
    type: JobMarketFrontBottomSheetType,
    bottomSheetState: SheetState,
    model: JobMarketFrontViewModel,
    viewModel: DiscoverViewModel,
    context: Context,
    dismissBottomSheet: () -> Unit,
) {
    // With NONE nothing is composed, so dismissing removes the sheet from composition entirely.
    if (type != JobMarketFrontBottomSheetType.NONE) {
        // Swiping away or tapping outside calls dismissBottomSheet, which resets the type to NONE.
        // Only the top corners are rounded, and the sheet is shifted down by one spacing step.
        ModalBottomSheet(
            onDismissRequest = { dismissBottomSheet() },
            modifier = Modifier.offset(y = WarpTheme.dimensions.space4),
            sheetState = bottomSheetState,
            shape = RoundedCornerShape(
                topStart = WarpTheme.dimensions.borderRadius4,
                topEnd = WarpTheme.dimensions.borderRadius4,
            ),
            containerColor = WarpTheme.colors.background.default,
            contentColor = WarpTheme.colors.background.default,
        ) {
            // These values are read from the view model each time the sheet content is composed,
            // so they show whatever the last showAISummaryClicked call has loaded.
            val adItem = model.adItem
            val aiSummary = model.aiSummary.value
            val isAiSummaryLoading = model.isAiSummaryLoading
            val bannerAudienceTracking = model.bannerAudienceTrackingData

            // Tapping "more like this" closes the sheet without navigating.
            AISummarySheetContent(
                onSeeJobClicked = {
                    val discoveryItem = model.discoverItem
                    if (discoveryItem != null) {
                        // With a null discoverItem, tapping to see the job does nothing: no
                        // tracking and no navigation.
                        model.jobMarketFrontTracker.trackAISummaryViewAd(discoveryItem.id)
                        // Opening the ad goes through the discover view model, after the view is
                        // tracked with the item's id.
                        viewModel.onItemClicked(context, discoveryItem)
                    }
                },
                onMoreLikeThisClicked = dismissBottomSheet,
                adItem = adItem,
                aiSummary = aiSummary,
                bannerAudienceTrackingData = bannerAudienceTracking,
                isAiSummaryLoading = isAiSummaryLoading,
            )
        }
    }
}

/**
 * Used by the search button; it opens the full-time job search list with an empty parameter map.
 */
private fun Context.navigateToSearchPageWithFilter() {
    getNavigator().set(
        this,
        GlobalScreens.SearchList(
            params = emptyMap(),
            searchKey = SearchKey.SEARCH_ID_JOB_FULLTIME,
        ),
    )
}

/**
 * Public, because JobMarketFrontView calls it with the work situation from each navigation event.
 */
fun Context.handleNavigation(workSituation: WorkSituation) {
    val navigator = this.getNavigator()
    // Used as an expression with no else branch, so the compiler requires every WorkSituation
    // value to be handled here; adding one means adding a destination.
    val destination =
        when (workSituation) {
            // For example, EMPLOYED opens the Employment screen.
            WorkSituation.EMPLOYED -> JobScreens.Employment
            // Students and unemployed users share one destination, the next-role screen with its
            // edit-role-details button shown.
            WorkSituation.STUDENT, WorkSituation.UNEMPLOYED -> JobScreens.NextRole(showEditRoleDetailsButton = true)
        }
    navigator.set(this, destination)
}

private fun Context.skipToSearchPage() {
    // Replaces the HOME tab's history with a two-entry list: the default frontpage first, then the
    // full-time job search.
    getNavigator().setHistory(
        this,
        TabKey.HOME,
        listOf(
            GlobalScreens.FrontpageDefault,
            GlobalScreens.SearchList(
                params = emptyMap(),
                searchKey = SearchKey.SEARCH_ID_JOB_FULLTIME,
            ),
        ),
    )
}

/**
 * Called by the top bar's back button.
 */
private fun Context.goBack() {
    getNavigator().goBack(this)
}

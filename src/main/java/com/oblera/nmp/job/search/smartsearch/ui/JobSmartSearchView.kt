/*
 * Builds the smart search screen. JobSmartSearchView gets a Koin view model and reads its Orbit
 * state and side effects. It turns side effects into navigation, keyboard hiding and list
 * scrolling, and passes the state plus view model callbacks into JobSmartSearchScreenContent.
 * Which bottom sheet is open is held in one local activeBottomSheetType: two effects copy view
 * model flags into it, the AI summary callback sets it directly, and a dismiss calls the matching
 * hide method before resetting it to NONE. A scroll collector on the shared LazyListState decides
 * whether the input field is shown.
 */
package com.oblera.nmp.job.search.smartsearch.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Autorenew
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.job.search.R
import com.oblera.nmp.job.search.smartsearch.data.model.DataSource
import com.oblera.nmp.job.search.smartsearch.data.model.DynamicFilter
import com.oblera.nmp.job.search.smartsearch.data.model.JobSmartSearchConversationModel
import com.oblera.nmp.job.search.smartsearch.viewmodel.JobSmartSearchSideEffect
import com.oblera.nmp.job.search.smartsearch.viewmodel.JobSmartSearchState
import com.oblera.nmp.job.search.smartsearch.viewmodel.JobSmartSearchViewModel
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import no.fenrivex.android.candidateprofile.navigation.JobScreens
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.navigator
import no.fenrivex.favorites.ui.LocalFavoriteSnackbarHandler
import no.fenrivex.favorites.ui.rememberFavoriteSnackbarHandler
import org.koin.androidx.compose.koinViewModel
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.compose.collectSideEffect
import theme.FinnTheme
import kotlin.math.abs

/**
 * Smart Search Screen with screen states.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun JobSmartSearchView(
    isJobProfilePresent: Boolean,
    hideKeyboard: () -> Unit
) {
    // Callbacks below are method references on this view model, so every user action in the screen
    // goes straight to it.
    val viewModel = koinViewModel<JobSmartSearchViewModel>()
    val viewModelState = viewModel.collectAsState()
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val lazyListState = rememberLazyListState()
    // Built on the view model's snackbarHostState and handed to all descendants through the
    // CompositionLocalProvider further down.
    val favoriteSnackbarHandler = rememberFavoriteSnackbarHandler(viewModel.snackbarHostState)

    // Starts true and is changed only by the scroll collector below.
    val isInputVisible = remember { mutableStateOf(true) }
    // This and lastScrollIndex hold the position at the last accepted toggle, not the last frame,
    // so the delta is measured from there.
    val lastScrollOffset = remember { mutableIntStateOf(0) }
    val lastScrollIndex = remember { mutableIntStateOf(0) }
    // Only one sheet can be open at a time; NONE means no ModalBottomSheet is composed at all.
    val activeBottomSheetType = remember { mutableStateOf(JobSmartSearchBottomSheetType.NONE) }
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // Keyed on Unit, so init runs once each time this composable enters composition, not on
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.init(isJobProfilePresent)
    }

    // Scroll state collector for show/hide logic
    LaunchedEffect(lazyListState) {
        // snapshotFlow reruns this block when any state it reads changes, and it emits only when
        // the Triple differs from the previous one.
        snapshotFlow {
            val layoutInfo = lazyListState.layoutInfo
            // Bottom edge of the last visible item, or 0 when nothing is visible.
            val lastVisibleItemBottom =
                layoutInfo.visibleItemsInfo.lastOrNull()?.let { it.offset + it.size } ?: 0
            // Negative when the last visible item extends past the viewport end. For example,
            // viewport end 2000 with last item offset 1800 and size 900 gives 2000 - 2700 = -700.
            val distanceToBottom = layoutInfo.viewportEndOffset - lastVisibleItemBottom

            Triple(
                lazyListState.firstVisibleItemScrollOffset,
                lazyListState.firstVisibleItemIndex,
                distanceToBottom
            )
        }.collect { (offset, index, distance) ->
            val scrollDelta = offset - lastScrollOffset.intValue
            // With -700 this is false; with -300 it is true, so the input stays visible whenever
            // the last visible item overhangs by less than 500 px.
            val nearBottom = distance > -500

            // Offset changes of 50 px or less within the same item are ignored, so tiny scroll
            // jitter doesn't toggle the input. Because lastScrollOffset is only updated past this
            // threshold, small moves add up until they cross it.
            val indexChanged = index != lastScrollIndex.intValue
            // For example, offsets 0 → 30 → 60 on one item: 30 is ignored, but the next delta is
            // 60 against the stored 0, so it passes.
            if (abs(scrollDelta) > 50 || indexChanged) {
                //Scrolling up?
                val scrollingUp = if (indexChanged) index < lastScrollIndex.intValue else scrollDelta < 0
                // Scrolling down away from the bottom hides the input; scrolling up or being near
                // the bottom shows it.
                isInputVisible.value = nearBottom || scrollingUp
                lastScrollIndex.intValue = index
                lastScrollOffset.intValue = offset
            }
        }
    }

    // Data sync with states
    LaunchedEffect(viewModelState.value.showNoJobProfileSheet) {
        // When the flag turns false, this sheet is cleared only if it is the active one, so
        // another open sheet such as the AI summary is left alone.
        activeBottomSheetType.value = when {
            viewModelState.value.showNoJobProfileSheet -> JobSmartSearchBottomSheetType.NO_JOB_PROFILE
            activeBottomSheetType.value == JobSmartSearchBottomSheetType.NO_JOB_PROFILE -> JobSmartSearchBottomSheetType.NONE
            else -> activeBottomSheetType.value
        }
    }

    LaunchedEffect(viewModelState.value.showFeedbackBottomSheet) {
        // Same rule as above for the feedback sheet and its view model flag.
        activeBottomSheetType.value = when {
            viewModelState.value.showFeedbackBottomSheet -> JobSmartSearchBottomSheetType.FEEDBACK
            activeBottomSheetType.value == JobSmartSearchBottomSheetType.FEEDBACK -> JobSmartSearchBottomSheetType.NONE
            else -> activeBottomSheetType.value
        }
    }

    // Side Effects
    viewModel.collectSideEffect {
        // Side effects are collected only while this composable is in composition.
        when (it) {
            is JobSmartSearchSideEffect.OpenAd -> {
                // Opens the ad's object page with the id carried by the side effect.
                context.navigator.set(context, GlobalScreens.ObjectPage(it.id))
            }
            JobSmartSearchSideEffect.HideKeyboardOnSend -> hideKeyboard()
            // Runs in the remembered scope, so the scroll is cancelled if the screen leaves
            // composition.
            JobSmartSearchSideEffect.ScrollToInputHistoryLastItem ->
                coroutineScope.launch { scrollToInputHistoryLastItem(lazyListState, viewModelState) }
            JobSmartSearchSideEffect.ScrollToTheBottom ->
                coroutineScope.launch {
                    // Scroll to the end of the last item in the list
                    delay(150)
                    // Read after the pause, so the count reflects the layout at that moment rather
                    // than when the effect arrived.
                    val lastIndex = lazyListState.layoutInfo.totalItemsCount - 1
                    // An empty list gives -1 here and no scroll happens.
                    if (lastIndex >= 0) {
                        // The offset Int.MAX_VALUE is larger than any item, and the list stops at
                        // its end, so it lands on the end of the last item rather than its top.
                        lazyListState.scrollToItem(lastIndex, Int.MAX_VALUE)
                    }
                }
        }
    }

    // Everything inside, including the sheets, can read the favorite snackbar handler.
    CompositionLocalProvider(LocalFavoriteSnackbarHandler provides favoriteSnackbarHandler) {
        JobSmartSearchScreenContent(
            state = viewModelState.value,
            lazyListState = lazyListState,
            isInputVisible = isInputVisible.value,
            showAISummary = { id, title, dataSource ->
                viewModel.showAISummary(id, title, dataSource)
                activeBottomSheetType.value = JobSmartSearchBottomSheetType.AI_SUMMARY
            },
            onEditJobProfileClick = viewModel::onEditJobProfileClick,
            showNoJobProfileSheet = viewModel::showNoJobProfileSheet,
            changeFeedbackState = viewModel::changeFeedbackState,
            onInputChanged = viewModel::onInputChanged,
            onSendInputClicked = viewModel::onInputSendClicked,
            onJobProfileBasedSearch = viewModel::onJobProfileBasedSearch,
            onUserRetryLastInputClick = viewModel::onUserRetryLastInputClick,
            onLoadMoreClicked = viewModel::onLoadMoreClicked,
            onResetConversationClick = viewModel::onResetConversationClick,
            onDynamicFilterClick = viewModel::onDynamicFilterChange,
            onBackClicked = {
                context.navigator.goBack(context)
            }
        )

        // Removing the sheet from composition is what closes it; there is no separate hide call on
        // sheetState.
        if (activeBottomSheetType.value != JobSmartSearchBottomSheetType.NONE) {
            SmartSearchBottomSheet(
                activeBottomSheetType.value,
                sheetState,
                viewModelState.value,
                viewModel,
            ) {
                // Must run before the reset: it reads the current type, and after the reset it
                // would see NONE and do nothing.
                handleSheetDismiss(activeBottomSheetType.value, viewModel)
                activeBottomSheetType.value = JobSmartSearchBottomSheetType.NONE
            }
        }
    }
}

/**
 * One ModalBottomSheet whose background color and content are chosen by type; the no-job-profile
 * sheet gets the infoSubtle background, all others the default.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun SmartSearchBottomSheet(
    type: JobSmartSearchBottomSheetType,
    sheetState: SheetState,
    state: JobSmartSearchState,
    viewModel: JobSmartSearchViewModel,
    onDismiss: () -> Unit
) {
    val context = LocalContext.current
    ModalBottomSheet(
        modifier = Modifier.offset(y = WarpTheme.dimensions.space4),
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = WarpTheme.dimensions.borderRadius4, topEnd = WarpTheme.dimensions.borderRadius4),
        containerColor = if (type == JobSmartSearchBottomSheetType.NO_JOB_PROFILE)
            WarpTheme.colors.background.infoSubtle
        else
            WarpTheme.colors.background.default,
        tonalElevation = WarpTheme.dimensions.shadowSmall
    ) {
        when (type) {
            JobSmartSearchBottomSheetType.AI_SUMMARY -> {
                // The close button first hides the summary in the view model, then calls
                // onDismiss, which resets the local sheet type.
                FinnTheme {
                    AISummarySheetContent(
                        onHighlightClick = viewModel::onOpenAdClick,
                        onCloseClick = {
                            viewModel.hideAISummary()
                            onDismiss()
                        },
                        summaryData = state.aiAdSummaryResponse,
                        interactionId = state.aiAdSummaryVisibleAdId,
                        isLoading = state.isGeneratingAISummary,
                        showShimmer = false,
                        bottomPadding = WarpTheme.dimensions.space2,
                    )
                }
            }
            // Editing clears the view model flag before navigating to WorkSituation(true); the
            // flag effect above then resets the local type to NONE.
            JobSmartSearchBottomSheetType.NO_JOB_PROFILE -> {
                NoJobProfileBottomSheet(
                    onEditJobProfileClick = {
                        viewModel.hideNoJobProfileSheet()
                        context.navigator.set(context, JobScreens.WorkSituation(true))
                    },
                    onDismiss = viewModel::hideNoJobProfileSheet
                )
            }
            JobSmartSearchBottomSheetType.FEEDBACK -> {
                // Without a stored conversation item the sheet opens with no content.
                if (state.feedbackBottomSheetConversationItem != null) {
                    FeedbackNegativeBottomSheetView(
                        modifier = Modifier.navigationBarsPadding(),
                        keyword = state.feedbackDislikeReason,
                        feedbackText = state.feedbackFreeText,
                        onFeedbackInputChanged = viewModel::updateFeedbackFreeText,
                        onSendClicked = viewModel::onSendFeedback,
                        onCloseClicked = viewModel::hideFeedbackBottomSheet
                    )
                }
            }
            else -> {}
        }
    }
}

/**
 * Maps the closing sheet type to its view model hide call so the flags match the local state; NONE
 * does nothing.
 */
private fun handleSheetDismiss(
    type: JobSmartSearchBottomSheetType,
    viewModel: JobSmartSearchViewModel
) {
    when (type) {
        JobSmartSearchBottomSheetType.AI_SUMMARY -> viewModel.hideAISummary()
        JobSmartSearchBottomSheetType.NO_JOB_PROFILE -> viewModel.hideNoJobProfileSheet()
        JobSmartSearchBottomSheetType.FEEDBACK -> viewModel.hideFeedbackBottomSheet()
        else -> {}
    }
}

/**
 * Stateless: all data comes from state and every action is a callback, so it can be composed
 * without the view model.
 */
@Composable
fun JobSmartSearchScreenContent(
    state: JobSmartSearchState,
    lazyListState: LazyListState,
    isInputVisible: Boolean,
    showAISummary: (Long, String, DataSource) -> Unit,
    onEditJobProfileClick: () -> Unit,
    showNoJobProfileSheet: () -> Unit,
    changeFeedbackState: (FeedbackState, JobSmartSearchConversationModel, String?, String?) -> Unit,
    onInputChanged: (String) -> Unit,
    onSendInputClicked: (String) -> Unit,
    onJobProfileBasedSearch: (String) -> Unit,
    onUserRetryLastInputClick: () -> Unit,
    onLoadMoreClicked: (Int) -> Unit,
    onResetConversationClick: () -> Unit,
    onDynamicFilterClick: (DynamicFilter, JobSmartSearchConversationModel) -> Unit,
    onBackClicked: () -> Unit
) {
    // The reset action appears in the top bar only once a conversation has started.
    Scaffold(
        topBar = { SmartSearchTopAppBar(state.isConversationStarted, onBackClicked, onResetConversationClick) }
    ) { padding ->
        if (state.isConversationStarted) {
            // The conversation list uses the shared lazyListState, so the scroll collector and the
            // scroll side effects act on this list.
            ConversationScreen(
                modifier = Modifier
                    .background(WarpTheme.colors.background.subtle)
                    .padding(padding)
                    .padding(horizontal = WarpTheme.dimensions.space2),
                state = state,
                lazyListState = lazyListState,
                showInput = isInputVisible,
                showAISummary = showAISummary,
                onEditJobProfileClick = onEditJobProfileClick,
                changeFeedbackState = changeFeedbackState,
                onInputChanged = onInputChanged,
                onSendInputClicked = onSendInputClicked,
                onLoadMoreClicked = onLoadMoreClicked,
                onUserRetryLastInputClick = onUserRetryLastInputClick,
                onResetConversationClick = onResetConversationClick,
                onDynamicFilterClick = onDynamicFilterClick
            )
        } else {
            // The gradient is composed before the intro content inside the Scaffold body.
            JobSmartSearchGradientBackgroundView()
            NoConversationScreen(
                modifier = Modifier.padding(padding),
                state = state,
                showNoJobProfileSheet = showNoJobProfileSheet,
                onInputChanged = onInputChanged,
                onSendInputClicked = onSendInputClicked,
                onJobProfileBasedSearch = onJobProfileBasedSearch
            )
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun SmartSearchTopAppBar(
    isConversationStarted: Boolean,
    onBackClicked: () -> Unit,
    onResetConversationClick: () -> Unit
) {
    // The close icon always calls onBackClicked, which navigates back.
    WarpTopAppBar(
        title = stringResource(id = R.string.job_smartsearch_toolbar_title),
        modifier = Modifier.shadow(WarpTheme.dimensions.shadowSmall),
        actions = {
            if (isConversationStarted) {
                IconButton(onClick = onResetConversationClick) {
                    Icon(imageVector = Icons.Outlined.Autorenew, modifier = Modifier.size(WarpTheme.dimensions.icon.default), contentDescription = "Reset icon")
                }
            }
        },
        navigationIcon = {
            IconButton(onClick = onBackClicked) {
                Icon(imageVector = Icons.Outlined.Close, modifier = Modifier.size(WarpTheme.dimensions.icon.default), contentDescription = "Close icon")
            }
        }
    )
}

/**
 * No Conversation Screen View
 */
@Composable
private fun NoConversationScreen(
    modifier: Modifier = Modifier,
    state: JobSmartSearchState,
    showNoJobProfileSheet: () -> Unit,
    onInputChanged: (String) -> Unit,
    onSendInputClicked: (String) -> Unit,
    onJobProfileBasedSearch: (String) -> Unit
) {
    // Resolved here because stringResource is composable and can't be called inside the click
    // lambda.
    val jobProfileBasedSearchMessage = stringResource(id = R.string.smart_search_search_based_on_jobprofile)

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        WarpText(
            text = stringResource(id = R.string.smart_search_intro_text),
            modifier = Modifier
                .padding(top = WarpTheme.dimensions.space4)
                .padding(horizontal = WarpTheme.dimensions.space2),
            style = WarpTextStyle.Title1
        )

        // Takes all remaining height, which pushes the examples and the input field to the bottom.
        Spacer(modifier = Modifier.weight(1f))

        BottomActionsView(
            modifier = Modifier.padding(bottom = WarpTheme.dimensions.space2),
            examples = state.placeholderSearch,
            // Example only starts a search if user has Job Profile, otherwise the No Job Profile sheet is shown
            onExampleClicked = {
                if (state.isJobProfilePresent) {
                    // Every example sends this same fixed message, not the text of the example
                    // that was tapped.
                    onJobProfileBasedSearch(jobProfileBasedSearchMessage)
                } else {
                    showNoJobProfileSheet()
                }
            },
            onSendInputClicked = onSendInputClicked
        )

        // Typed text goes to onInputChanged and sends go to onSendInputClicked, the same callbacks
        // the conversation screen uses.
        InputField(
            modifier = Modifier
                .padding(bottom = WarpTheme.dimensions.space2)
                .padding(horizontal = WarpTheme.dimensions.space2),
            onInputChanged = onInputChanged,
            onSendInputClicked = onSendInputClicked,
        )
    }
}

/*
 * Renders the feedback rating flow. A screen entry point connects a view model's state and login
 * check to a stateless UI, which shows either onboarding or a horizontal pager of question and
 * comment steps under a step indicator. Every user action leaves the UI as a FeedbackEvent:
 * navigation events go to the caller and input actions go to the view model, which sends back new
 * state. The pager only exposes pages up to the first unanswered step. Answering the final item
 * waits to submit until the recomposed answers contain that rating. Page changes, step clicks and
 * submits also send tracking events through the same callback.
 */
package no.fenrivex.trustcomponent.ui.feedbackrating

import android.content.res.Configuration
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.rememberPagerState
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.HorizontalWarpStepIndicator
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.coroutines.launch
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.trustcomponent.R
import no.fenrivex.trustcomponent.ui.feedbackrating.model.Answer
import no.fenrivex.trustcomponent.ui.feedbackrating.model.CommentItem
import no.fenrivex.trustcomponent.ui.feedbackrating.model.InputStepItem
import no.fenrivex.trustcomponent.ui.feedbackrating.model.QuestionItem
import no.fenrivex.trustcomponent.ui.feedbackrating.stepindicator.StepIndicatorState
import no.fenrivex.trustcomponent.ui.feedbackrating.stepindicator.rememberStepIndicatorState
import no.fenrivex.trustcomponent.utils.TrackingHelper

@Composable
internal fun FeedbackInputScreen(
    viewModel: FeedbackInputViewModel,
    onNavigationAction: (NavigationAction) -> Unit,
) {
    // Keyed on the view model, so the login collection starts once per view model and is cancelled
    // when the screen leaves composition; LoginRequiredCollector gets the caller's navigation
    // callback.
    LaunchedEffect(viewModel) {
        viewModel.loginState.isLoggedInFlow().collect(LoginRequiredCollector(onNavigationAction))
    }

    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so state
    // updates pause while the screen is in the background.
    val state = viewModel.state.collectAsStateWithLifecycle().value

    // Splits the single event stream by type, sending navigation to the host and input actions to
    // the view model.
    val onEvent: (FeedbackEvent) -> Unit = {
        when (it) {
            is NavigationAction -> onNavigationAction(it)
            is FeedbackInputAction -> viewModel.onEvent(it)
        }
    }

    FeedbackInput(
        state = state,
        onEvent = onEvent,
    )
}

@OptIn(ExperimentalPagerApi::class)
@Composable
public fun FeedbackInput(
    state: FeedbackInputViewState,
    onEvent: (FeedbackEvent) -> Unit,
) {
    // TopAppBarContent and FeedbackInputBody each return a composable lambda that is invoked here,
    // the body one with the scaffold's content padding.
    NMPTheme {
        WarpScaffold(
            topBar = { TopAppBarContent(onEvent)() },
        ) { contentPadding ->
            FeedbackInputBody(state, onEvent)(contentPadding)
        }
    }
}

@Composable
public fun FeedbackInputContent(
    state: FeedbackInputData,
    onEvent: (FeedbackEvent) -> Unit,
) {
    // Onboarding replaces the whole pager. Closing it only sends CloseOnboarding, so the pager
    // appears once the view model emits state with showOnboarding false.
    if (state.showOnboarding) {
        FeedbackOnboarding(
            isRoleBuyer = state.isRoleBuyer,
            onCloseOnboarding = { onEvent(FeedbackInputAction.CloseOnboarding) },
            onTrack = { onEvent(FeedbackInputAction.Track(it)) },
            trackingData = state.trackingData,
        )
    } else {
        val inputStepItems = state.inputStepItems
        // Pager and indicator state are remembered only inside this branch, so they start over if
        // onboarding is shown again.
        val pagerState = rememberPagerState()
        val stepIndicatorState = rememberStepIndicatorState(numberOfSteps = inputStepItems.size)

        // Keeps the indicator's active step in line with the pager whenever the page changes,
        // whether by swipe, back press or indicator click.
        LaunchedEffect(pagerState.currentPage) {
            stepIndicatorState.setActiveStep(pagerState.currentPage)
        }

        // Resolved here, outside the effect, because stringResource is composable and cannot be
        // called inside the coroutine.
        val commentHelperText = if (state.isRoleBuyer) {
            stringResource(R.string.trust_comment_question_about_seller)
        } else {
            stringResource(R.string.trust_comment_question_about_buyer)
        }

        // Sends two tracking events on every page change, including the first page when it is
        // composed. The tracked text is the question on question pages and the role-specific
        // comment prompt on the comment page.
        LaunchedEffect(pagerState.currentPage) {
            val questionText = when (val currentPageItem = inputStepItems[pagerState.currentPage]) {
                is QuestionItem -> {
                    currentPageItem.questionText
                }
                is CommentItem -> {
                    commentHelperText
                }
            }

            onEvent(FeedbackInputAction.Track(TrackingHelper.viewGiveReviewEvent(state.isRoleBuyer, pagerState.currentPage, questionText)))
            onEvent(FeedbackInputAction.Track(TrackingHelper.createViewReviewForm(state.isRoleBuyer, pagerState.currentPage, state.trackingData)))
        }

        val onTextReviewChange = { text: String ->
            onEvent(FeedbackInputAction.UpdateTextReview(text))
        }
        // Rebuilt on each recomposition, so it sends the answers and text review of the state it
        // was created from. The submit tracking event always follows the submit action.
        val submitFeedback = {
            onEvent(
                FeedbackInputAction.SubmitFeedback(
                    feedbackKey = state.feedbackKey,
                    answers = state.answers,
                    textReview = state.textReview,
                    isRoleBuyer = state.isRoleBuyer,
                    trackingData = state.trackingData,
                ),
            )
            onEvent(FeedbackInputAction.Track(TrackingHelper.createSubmitReview(state.isRoleBuyer, state.trackingData)))
        }
        val closeFeedbackInput = { onEvent(NavigationAction.Close) }
        // The value passed as questionId is the item's questionLink, supplied by the pager
        // callback.
        val answerQuestion = { questionId: String, rating: Int ->
            onEvent(FeedbackInputAction.SetAnswer(questionId, rating))
        }
        val onTrack = { event: PulseEvent ->
            onEvent(FeedbackInputAction.Track(event))
        }

        FeedbackInput(
            items = state.inputStepItems,
            pagerState = pagerState,
            stepIndicatorState = stepIndicatorState,
            textReview = state.textReview,
            answers = state.answers,
            onTextReviewChange = onTextReviewChange,
            submitFeedback = submitFeedback,
            closeFeedbackInput = closeFeedbackInput,
            answerQuestion = answerQuestion,
            onTrack = onTrack,
            isRoleBuyer = state.isRoleBuyer,
            trackingData = state.trackingData,
        )
    }
}

@Composable
internal fun FeedbackInput(
    items: List<InputStepItem>,
    pagerState: PagerState,
    stepIndicatorState: StepIndicatorState,
    textReview: String,
    answers: Map<String, Answer>,
    onTextReviewChange: (String) -> Unit,
    submitFeedback: () -> Unit,
    closeFeedbackInput: () -> Unit,
    answerQuestion: (questionLink: String, rating: Int) -> Unit,
    onTrack: (PulseEvent) -> Unit,
    isRoleBuyer: Boolean,
    trackingData: Map<String, Any?>? = emptyMap(),
) {
    // Scope for pager scroll animations started from click and back callbacks, which are not
    // coroutines themselves.
    val scope = rememberCoroutineScope()

    // Back moves the pager one page back, and closes the flow only when the first page is showing.
    BackHandler {
        if (pagerState.currentPage > 0) {
            scope.launch {
                scrollToPreviousPage(pagerState)
            }
        } else {
            closeFeedbackInput()
        }
    }

    val density = LocalDensity.current
    val context = LocalContext.current

    // Vertical space subtracted from the measured column height: the theme's space6 plus 24 dp,
    // both in pixels.
    val padding = with(density) { WarpTheme.dimensions.space6.toPx() + 24.dp.toPx() }
    // Written during layout and read during composition, so each new measurement recomposes with a
    // new minimum pager height. It stays 0 until the first layout.
    val availableHeightState = remember { mutableFloatStateOf(0f) }
    // Question link and rating of the last answer, kept until the answers include it.
    val pendingSubmit = remember { mutableStateOf<Pair<String, Int>?>(null) }
    // Restarts whenever answers or the pending pair change. The effect restarts with the
    // submitFeedback of the latest composition, so the submitted answers include the new rating.
    // Clearing the pair before submitting makes the resulting restart return early, so one pending
    // answer submits at most once. Example: pending (q3, 4) with answers[q3] at rating 2 does
    // nothing; once answers[q3] has rating 4, it submits.
    LaunchedEffect(answers, pendingSubmit.value) {
        val (questionLink, rating) = pendingSubmit.value ?: return@LaunchedEffect
        if (answers[questionLink]?.rating == rating) {
            pendingSubmit.value = null
            submitFeedback()
        }
    }
    // Example: a column laid out 2000 px tall with 100 px of padding stores 1900 px as the pager's
    // minimum height.
    val onGloballyPositioned = Modifier.onGloballyPositioned { layoutCoordinates ->
        val height = layoutCoordinates.size.height.toFloat() - padding
        availableHeightState.floatValue = height
    }

    Column(
        modifier = onGloballyPositioned
            .fillMaxSize()
            .testTag("scroll_parent")
            .verticalScroll(rememberScrollState())
            .background(WarpTheme.colors.background.default),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // With only one step there is nothing to navigate, so the indicator is hidden.
        if (stepIndicatorState.numberOfSteps > 1) {
            HorizontalWarpStepIndicator(
                modifier = Modifier
                    .widthIn(max = dimensionResource(id = R.dimen.feedback_input_max_width))
                    .padding(
                        horizontal = WarpTheme.dimensions.space2,
                        vertical = WarpTheme.dimensions.space3,
                    ),
                numberOfSteps = stepIndicatorState.numberOfSteps,
                activeStep = stepIndicatorState.activeStep,
                onCurrentStepChange = {
                    val oldPage = pagerState.currentPage
                    scope.launch {
                        // oldPage is read before the scroll starts because scrolling changes
                        // currentPage. The tracked direction counts as forward when the chosen
                        // step index is above it.
                        scrollToPage(pagerState, it)
                    }
                    onTrack(
                        TrackingHelper.createNavigateStepClick(
                            it > oldPage,
                            it,
                            isRoleBuyer,
                            trackingData,
                        ),
                    )
                },
                getStepContentDescription = {
                    context.getString(
                        R.string.content_description_step_x_of_n,
                        it + 1, // step index is zero based
                        stepIndicatorState.numberOfSteps,
                    )
                },
            )
        }

        // Converts the stored pixel height back to dp for heightIn.
        val availableHeight = density.run { availableHeightState.floatValue.toDp() }
        // Answering a question always records it first. The check compares against items.size, not
        // the reachable page count: with 3 items, answering on page 2 gives 3 >= 3 and sets the
        // pending submit, while page 1 scrolls forward instead.
        FeedbackInputPager(
            modifier = Modifier.heightIn(min = availableHeight),
            pagerState = pagerState,
            items = items,
            answers = answers,
            textReview = textReview,
            isRoleBuyer = isRoleBuyer,
            onTextReviewChange = onTextReviewChange,
            submitFeedback = submitFeedback,
            answerQuestion = { inputStepItem, rating ->
                answerQuestion(inputStepItem.questionLink, rating)
                if (pagerState.currentPage + 1 >= items.size) {
                    // Answering the last reachable item submits once the answer is in the state,
                    // because there is no next page to move to.
                    pendingSubmit.value = inputStepItem.questionLink to rating
                } else {
                    // Captured before the scroll so the tracking event reports the page just
                    // answered, not the one scrolled to.
                    val oldPage = pagerState.currentPage
                    scope.launch {
                        scrollToNextPage(pagerState)
                    }
                    onTrack(
                        TrackingHelper.createNextStepClick(
                            isRoleBuyer,
                            oldPage,
                            trackingData,
                        ),
                    )
                }
            },
        )
    }
}

/**
 * The same modifier, which carries the minimum height, is applied to the pager, to each page's
 * column and to the comment step.
 */
@Composable
internal fun FeedbackInputPager(
    modifier: Modifier,
    pagerState: PagerState,
    items: List<InputStepItem>,
    answers: Map<String, Answer>,
    textReview: String,
    isRoleBuyer: Boolean,
    onTextReviewChange: (String) -> Unit,
    submitFeedback: () -> Unit,
    answerQuestion: (inputStepItem: QuestionItem, rating: Int) -> Unit,
) {
    // Pages are reachable only up to the first unanswered step
    val pageCount = minOf(answers.size + 1, items.size)
    // Example: 4 items with 1 answer gives pages 0 and 1; once 3 answers exist, all 4 pages are
    // reachable. The count uses the map's size, not which questions are answered.
    HorizontalPager(
        count = pageCount,
        modifier = modifier.fillMaxSize(),
        state = pagerState,
        verticalAlignment = Alignment.Top,
    ) { page ->
        Column(
            modifier = modifier.then(
                if (page == pagerState.currentPage) {
                    // Only the current page gets this tag, so tests can find the step being shown.
                    Modifier.testTag("SELECTED_PAGER_TAB")
                } else {
                    Modifier
                },
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // page is always below pageCount, which is at most items.size, so this index stays
            // within the list.
            when (val item = items[page]) {
                is QuestionItem -> QuestionStep(
                    inputStepItem = item,
                    answerRating = answers[item.questionLink]?.rating,
                    answerQuestion = { answerQuestion(item, it) },
                )
                is CommentItem -> CommentStep(
                    modifier = modifier,
                    isRoleBuyer = isRoleBuyer,
                    textReview = textReview,
                    onTextReviewChange = onTextReviewChange,
                    onSubmitClicked = submitFeedback,
                )
            }
        }
    }
}

/**
 * Four previews: two devices, each in light and dark mode.
 */
@Preview(device = "id:pixel_c", showSystemUi = false)
@Preview(device = "id:pixel_7", showSystemUi = false)
@Preview(device = "id:pixel_c", showSystemUi = false, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(device = "id:pixel_7", showSystemUi = false, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun FeedbackPreview() {
    NMPTheme {
        FeedbackPreviewContent()
    }
}

/**
 * Same device and theme combinations, using the comment preview content.
 */
@Preview(device = "id:pixel_c", showSystemUi = false)
@Preview(device = "id:pixel_7", showSystemUi = false)
@Preview(device = "id:pixel_c", showSystemUi = false, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(device = "id:pixel_7", showSystemUi = false, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun FeedbackPreviewComment() {
    NMPTheme {
        FeedbackPreviewCommentContent()
    }
}

/*
 * Renders the front page: a scaffold whose body is chosen from the screen state (a loading
 * spinner, an offline or failed state with retry, or the content grid with its top bar), an
 * optional centred login button, and a content-card modal. One grid state is restored once from
 * the view model's saved position and shared by the scroll saver, the derived top-bar elevation
 * and the content grid. Every change of the first visible item or its offset is reported through
 * onSaveScrollState, and a page-view tracking event is sent on entering composition.
 */
package com.oblera.nmp.frontpage.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.FabPosition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.traversalIndex
import com.oblera.nmp.frontpage.ui.components.contentcards.ContentCardModalWrapper
import com.oblera.nmp.frontpage.ui.components.orchestratedcontents.banners.BannersPoolState
import com.oblera.nmp.frontpage.ui.components.topbar.FrontPageTopBar
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType
import com.oblera.nmp.warp.components.ext.shadowLarge
import no.fenrivex.android.Feature
import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState
import no.fenrivex.loginui.SessionHelper
import no.fenrivex.promotions.contentcard.repository.ContentCardState

@Composable
fun FrontPageContainerComposable(
    screenState: FrontPageViewState,
    componentStates: Map<String, ComponentViewState>,
    snackbarHostState: FinnSnackbarHostState,
    showLoginButton: Boolean,
    onUiEvent: (UiEvent) -> Unit,
    bannersPoolState: BannersPoolState,
    contentOffset: Long,
    frontPageViewModel: FrontPageViewModel,
    onLastVisibleItemChanged: (Int, Any) -> Unit,
    onSaveScrollState: (Int, Int) -> Unit,
    isFabEnabled: Boolean,
    useCompactLayout: Boolean,
) {
    // Remembered without keys, so the saved position is read only on first composition; first is
    // the item index and second the pixel offset.
    val initialScrollPosition = remember { frontPageViewModel.getInitialScrollPosition() }

    val lazyGridState = remember {
        LazyGridState(
            firstVisibleItemIndex = initialScrollPosition.first,
            firstVisibleItemScrollOffset = initialScrollPosition.second,
        )
    }

    // Written only while the grid sits at the very top, recording whether content extended past
    // the viewport then; it starts as true.
    val fabPlaceholderVisible = remember { mutableStateOf(true) }
    // Distance in pixels that the last item's bottom must exceed beyond the viewport end to count
    // as more content.
    val scrollThreshold = 400
    val invisibleFabState = remember {
        // Recomputed whenever the grid's index, offset or layout info change, and passed to the
        // top bar as its elevated flag. At the top it records hasMoreContent and yields false;
        // elsewhere it yields true only if the recorded flag is true and the FAB is not enabled.
        derivedStateOf {
            val isAtTop = lazyGridState.firstVisibleItemIndex == 0 && lazyGridState.firstVisibleItemScrollOffset == 0
            if (!isAtTop) return@derivedStateOf fabPlaceholderVisible.value && !isFabEnabled
            // Example: with 20 items and item 18 last visible, this is true. If item 19 is last
            // and its bottom is 2100 against a viewport end of 1600, then 500 > 400 gives true,
            // while a bottom of 1900 (300) gives false. With no visible items it is false.
            val hasMoreContent = with(lazyGridState.layoutInfo) {
                val lastVisibleItem = visibleItemsInfo.lastOrNull()
                lastVisibleItem?.let {
                    // Content continues past the last item or its bottom lies further than the threshold below the viewport
                    it.index < totalItemsCount - 1 ||
                        it.offset.y + it.size.height - viewportEndOffset > scrollThreshold
                } ?: false
            }
            fabPlaceholderVisible.value = hasMoreContent
            false
        }
    }

    // Runs once for this composable's lifetime; snapshotFlow emits a new index and offset pair
    // whenever either value changes, and each pair is forwarded for saving.
    LaunchedEffect(Unit) {
        snapshotFlow {
            lazyGridState.firstVisibleItemIndex to lazyGridState.firstVisibleItemScrollOffset
        }.collect { (index, offset) ->
            onSaveScrollState(index, offset)
        }
    }

    // The tracking event fires once per entry into composition; there is nothing to release, so
    // the dispose block is empty.
    DisposableEffect(true) {
        onUiEvent(
            UiEvent(
                tracking = FrontPageTracking.ViewFrontPage,
            ),
        )
        onDispose { }
    }

    // No scaffold top bar is used because the top bar is passed into the grid content. Zero
    // content insets and the ignored padding lambda mean the scaffold adds no system-bar padding.
    WarpScaffold(
        modifier = Modifier
            .testTag("Frontpage")
            .semantics { isTraversalGroup = true },
        topBar = {},
        floatingActionButton = {
            if (showLoginButton) {
                // Read here during composition because the click lambda runs outside composition
                // and cannot read LocalContext.
                val context = LocalContext.current
                Box(
                    modifier = Modifier
                        .windowInsetsPadding(WindowInsets.navigationBars)
                        .semantics {
                            isTraversalGroup = true
                            // A negative index within its own traversal group puts the login
                            // button ahead of sibling content for accessibility services.
                            traversalIndex = -1f
                        },
                    contentAlignment = Alignment.TopStart,
                ) {
                    WarpButton(
                        modifier = Modifier
                            .fillMaxWidth(0.8f)
                            .shadowLarge(),
                        text = stringResource(id = no.fenrivex.dna.R.string.log_in),
                        onClick = {
                            SessionHelper.showLoginDialog(context)
                        },
                        style = WarpButtonStyle.Primary,
                    )
                }
            }
        },
        floatingActionButtonPosition = FabPosition.Center,
        contentWindowInsets = WindowInsets(0, 0, 0, 0),
    ) { _ ->
        when (screenState) {
            is FrontPageViewState.LoadingState -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    WarpState(type = WarpStateType.Loading)
                }
            }
            is FrontPageViewState.NoConnectionErrorState, is FrontPageViewState.LayoutUnavailableState -> {
                // Both error states share one layout and differ only in the state type shown;
                // retry sends a global retry action either way.
                val isNoConnection = screenState is FrontPageViewState.NoConnectionErrorState
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState()),
                    contentAlignment = Alignment.Center,
                ) {
                    WarpState(
                        type = when (isNoConnection) {
                            true -> WarpStateType.Offline
                            false -> WarpStateType.LoadFailed
                        },
                        onRetry = {
                            onUiEvent(
                                UiEvent(action = FrontPageAction.GlobalRetry),
                            )
                        },
                    )
                }
            }
            is FrontPageViewState.NormalState -> {
                // contentOffset serves as the scroll-to-top trigger, and the same grid state is
                // shared so the restored and saved positions match what is shown.
                FrontPageContentComposable(
                    screenState = screenState,
                    componentStates = componentStates,
                    snackBarHostState = snackbarHostState,
                    onUiEvent = onUiEvent,
                    bannersPoolState = bannersPoolState,
                    scrollToTopTrigger = contentOffset,
                    gridState = lazyGridState,
                    onLastVisibleItemChanged = onLastVisibleItemChanged,
                    content = {
                        FrontPageTopBar(
                            screenState = screenState,
                            componentStates = componentStates,
                            elevated = invisibleFabState.value,
                            isCompact = Feature.FRONTPAGE_MPNB_COLLAPSED_ICON_STYLE.isSupported(),
                            onUiEvent = onUiEvent,
                        )
                    },
                    isSmallHeight = useCompactLayout,
                )
            }
        }
    }

    // Takes the first ContentCard entry in map iteration order; the cast applies only to that
    // match or null, and with none the state falls back to Empty.
    val contentCardState = (
        componentStates.values
            .firstOrNull { state -> state is ComponentViewState.ContentCard } as ComponentViewState.ContentCard?
        )?.state
        ?: ContentCardState.Empty

    // Composed whatever the screen state is, after the scaffold, receiving Empty when no content
    // card component is present.
    ContentCardModalWrapper(
        contentCardState = contentCardState,
        onUiEvent = onUiEvent,
    )
}

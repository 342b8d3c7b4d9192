/*
 * Shows the onboarding pages in a modal bottom sheet whose height is fixed up front from the
 * longest title and body texts among all pages, so it keeps one height from page to page. A pager
 * state picks the shown page, and the back and next callbacks scroll it inside a composition
 * coroutine scope. Closing is reported through onClosed from the dismiss request, from the close
 * callback (which also hides the sheet) and from a flow that watches the sheet move from Expanded
 * toward Hidden. onViewPage is passed straight to the layout.
 */
package com.oblera.nmp.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.Dimension
import com.google.accompanist.pager.rememberPagerState
import kotlinx.coroutines.launch
import no.fenrivex.android.track.PulseVerticalHelper
import theme.FinnTheme

@Composable
fun OnboardingBottomSheetContainer(
    state: OnboardingState,
    onClosed: (onboardingType: PulseVerticalHelper.Vertical, pageTitle: String) -> Unit,
    onViewPage: (onboardingType: PulseVerticalHelper.Vertical, currentPage: Int, pageTitle: String) -> Unit,
) {
    FinnTheme {

        // maxBy throws on an empty list, so onboardingItems must hold at least one page, as the
        // index 0 below also needs. Pages are compared by resolved text length, not by resource
        // id: bodies of 40, 120 and 75 characters pick the 120-character one.
        val longestBodyTextInPages = state.onboardingItems.maxBy { stringResource(it.body).length }.body
        val longestBodyText = stringResource(longestBodyTextInPages)
        val longestTitleTextInPages = state.onboardingItems.maxBy { stringResource(it.title).length }.title
        val longestTitleText = stringResource(longestTitleTextInPages)

        // The sheet is sized to fit the largest title and body among all pages
        val sheetHeight = OnboardingTopSizes.totalHeight +
                (OnboardingPagerSizes.totalHeightWithoutText +
                        OnboardingPagerSizes.rememberTitleHeight(longestTitleText) +
                        OnboardingPagerSizes.rememberBodyHeight(longestBodyText)) +
                OnboardingIndicatorSizes.totalHeight +
                OnboardingButtonSizes.totalHeight

        // Passing true skips the partially expanded state, so the sheet only moves between
        // Expanded and Hidden.
        val sheetState = rememberModalBottomSheetState(true)
        val currentState = sheetState.currentValue
        val targetState = sheetState.targetValue
        // Keyed on both values, so a new flow is built whenever either changes; the flow itself
        // reads the sheet state and emits each new (current, target) pair.
        val bottomSheetItemMinViewTimeSeen = remember(currentState, targetState) {
            snapshotFlow {
                sheetState.currentValue to sheetState.targetValue
            }
        }

        val initialTitleResId = state.onboardingItems[0].title
        val initialTitle = stringResource(id = initialTitleResId)
        // The Unit key starts the effect once, when the sheet is first composed as Expanded. It
        // keeps collecting the flow instance captured at that moment and is cancelled once
        // currentValue stops being Expanded.
        if (sheetState.currentValue == SheetValue.Expanded) {
            LaunchedEffect(key1 = Unit) {
                bottomSheetItemMinViewTimeSeen.collect { (current, target) ->
                    if (current == SheetValue.Expanded && target == SheetValue.Hidden) {
                        // Reports the first page's origin and title, whichever page is showing.
                        onClosed(state.onboardingItems[0].originPage, initialTitle)
                    }
                }
            }
        }

        val pagerState = rememberPagerState(0)
        val scope = rememberCoroutineScope()

        // Resolved again on every recomposition for the current page. The remembered callbacks
        // below are keyed on it, so they report the title shown at the moment of closing.
        val currentPageHeadingAsString =
            stringResource(id = state.onboardingItems[pagerState.currentPage].title)

        // One color serves as both container and content color.
        val bottomSheetScrimColor = FinnTheme.warpColors.background.default
        ModalBottomSheet(
            onDismissRequest = remember(onClosed, state, pagerState, currentPageHeadingAsString) {
                {
                    onClosed(
                        state.onboardingItems[pagerState.currentPage].originPage,
                        currentPageHeadingAsString
                    )
                }
            },
            modifier = Modifier,
            sheetState = sheetState,
            shape = RoundedCornerShape(
                topStart = FinnTheme.dimensions.cornerMedium,
                topEnd = FinnTheme.dimensions.cornerMedium
            ),
            containerColor = bottomSheetScrimColor,
            contentColor = bottomSheetScrimColor,
            dragHandle = {},
        ) {
            OnboardingBottomSheetLayout(
                modifier = Modifier
                    .height(sheetHeight)
                    .background(FinnTheme.warpColors.background.default)
                    .navigationBarsPadding(),
                pagerHeightDimension = Dimension.fillToConstraints,
                state = state,
                pagerState = pagerState,
                onClose = remember(
                    scope,
                    sheetState,
                    onClosed,
                    state,
                    pagerState,
                    currentPageHeadingAsString
                ) {
                    {
                        // Hiding runs asynchronously, so onClosed is called at once without
                        // waiting for the hide animation to finish.
                        scope.launch { sheetState.hide() }
                        onClosed(
                            state.onboardingItems[pagerState.currentPage].originPage,
                            currentPageHeadingAsString
                        )
                    }
                },
                onBack = remember(scope, pagerState) {
                    {
                        // Scrolling the pager suspends, so it is launched in the remembered scope
                        // rather than run in the click handler.
                        scope.launch {
                            pagerState.scrollToPreviousPage()
                        }
                    }
                },
                onNext = remember(scope, pagerState) {
                    {
                        scope.launch {
                            pagerState.scrollToNextPage()
                        }
                    }
                },
                onViewPage = onViewPage
            )
        }
    }
}

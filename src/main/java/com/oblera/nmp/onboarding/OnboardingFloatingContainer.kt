/*
 * Shows the onboarding pages as a floating dialog on tablets and as a bottom sheet on other
 * devices, using the shared OnboardingPages.onboardingState. OnboardingDialog builds the close and
 * page-view callbacks: closing records tracking, then empties and hides the host ViewGroup.
 * OnboardingFloatingContainer puts the pager layout in a Dialog that fades in when first composed.
 * Paging and animated closing run in a coroutine scope tied to the composition, and the close
 * callback receives the current page's origin page and title.
 */
package com.oblera.nmp.onboarding

import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.constraintlayout.compose.Dimension
import com.google.accompanist.pager.rememberPagerState
import com.oblera.nmp.warp.NMPTheme
import kotlinx.coroutines.launch
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.track.PulseVerticalHelper
import theme.FinnTheme

@Composable
fun OnboardingDialog(container: ViewGroup, tracker: OnBoardingTracker) {
    // With no onboarding state, nothing is composed and the host container keeps its current views
    // and visibility.
    val onboardingState = OnboardingPages.onboardingState ?: return
    NMPTheme {
        if (AppEnvironment.isTablet()) {
            // Remembered per tracker and container so recomposition reuses one lambda. Tracking
            // runs first, then the children are removed and the container is set to GONE so it no
            // longer takes layout space.
            val onClose = remember(tracker, container) {
                { vertical: PulseVerticalHelper.Vertical, itemTitle: String ->
                    tracker.trackCloseOnBoarding(vertical, itemTitle)
                    container.removeAllViews()
                    container.visibility = View.GONE
                }
            }
            // The bound reference is remembered so the page-view callback keeps the same identity
            // across recompositions while the tracker is unchanged.
            val onViewPage = remember(tracker) { tracker::trackViewOnBoardingPage }
            OnboardingFloatingContainer(onboardingState, onClose, onViewPage)
        } else {
            // Same close behaviour as the tablet branch. The branches differ only in which
            // container receives the callbacks.
            val onClose = remember(tracker, container) {
                { vertical: PulseVerticalHelper.Vertical, itemTitle: String ->
                    tracker.trackCloseOnBoarding(vertical, itemTitle)
                    container.removeAllViews()
                    container.visibility = View.GONE
                }
            }
            val onViewPage = remember(tracker) { tracker::trackViewOnBoardingPage }
            OnboardingBottomSheetContainer(onboardingState, onClose, onViewPage)
        }
    }
}

@Composable
fun OnboardingFloatingContainer(
    onboardingState: OnboardingState,
    onClose: (vertical: PulseVerticalHelper.Vertical, itemTitle: String) -> Unit,
    onViewPage: (vertical: PulseVerticalHelper.Vertical, position: Int, itemTitle: String) -> Unit,
) {
    val pagerState = rememberPagerState()
    val pagerScope = rememberCoroutineScope()
    // The title comes from the item at the pager's current page, so it changes as the user pages.
    // onboardingItems must be non-empty, because page 0 is read on first composition.
    val title = stringResource(id = onboardingState.onboardingItems[pagerState.currentPage].title)
    // The state starts hidden, and its target is set to visible during composition.
    // AnimatedVisibility sees the hidden-to-visible change and plays the 200 ms fade-in once.
    val dialogState = remember {
        MutableTransitionState(false /* default is hidden */)
    }

    // Set this to true to trigger animation
    dialogState.targetState = true

    FinnTheme {
        // Back press or an outside tap calls onClose directly, without the fade-out that the
        // layout's own close action plays. The title is a key so the lambda reports the current
        // page's title.
        Dialog(
            onDismissRequest = remember(onClose, onboardingState, pagerState, title) {
                { onClose(onboardingState.onboardingItems[pagerState.currentPage].originPage, title) }
            },
            DialogProperties(
                dismissOnBackPress = true,
                dismissOnClickOutside = true,
            )
        ) {
            AnimatedVisibility(
                visibleState = dialogState,
                enter = fadeIn(tween(200)),
                exit = fadeOut(tween(200))
            ) {
                OnboardingBottomSheetLayout(
                    modifier = Modifier
                        .wrapContentHeight()
                        .fillMaxWidth()
                        .background(
                            FinnTheme.warpColors.background.default,
                            RoundedCornerShape(FinnTheme.dimensions.cornerMedium)
                        ),
                    onboardingState,
                    Dimension.preferredWrapContent,
                    pagerState,
                    onClose = remember(
                        pagerScope,
                        dialogState,
                        onClose,
                        onboardingState,
                        pagerState,
                        title
                    ) {
                        {
                            // The layout's close action goes through animateClose on the
                            // transition state, launched in the composition scope because it is
                            // called from a coroutine.
                            pagerScope.launch {
                                dialogState.animateClose(
                                    onClose = onClose,
                                    onboardingState = onboardingState,
                                    pagerState = pagerState,
                                    title = title
                                )
                            }
                        }
                    },
                    onBack = remember(pagerScope, pagerState) {
                        {
                            // Page scrolling is launched in the remembered scope, which is
                            // cancelled when this composable leaves the composition.
                            pagerScope.launch {
                                pagerState.scrollToPreviousPage()
                            }
                        }
                    },
                    onNext = remember(pagerScope, pagerState) {
                        {
                            pagerScope.launch {
                                pagerState.scrollToNextPage()
                            }
                        }
                    },
                    onViewPage = onViewPage,
                )
            }
        }
    }
}

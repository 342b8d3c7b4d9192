/*
 * Builds an onboarding bottom sheet in a ConstraintLayout with a top bar, a horizontal pager, a
 * page indicator and a bottom button, all driven by one shared PagerState. The top bar is pinned
 * to the parent's top, the pager spans from the top bar down to the button, and the indicator sits
 * on the button's top edge. The button's label and action both depend on whether the pager is on
 * its last page, as checked by the isLast extension.
 */
package com.oblera.nmp.onboarding

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState
import no.fenrivex.android.track.PulseVerticalHelper

@Composable
@OptIn(ExperimentalPagerApi::class)
public fun OnboardingBottomSheetLayout(
    modifier: Modifier = Modifier,
    state: OnboardingState,
    pagerHeightDimension: Dimension = Dimension.fillToConstraints,
    pagerState: PagerState,
    onClose: () -> Unit,
    onBack: () -> Unit,
    onNext: () -> Unit,
    onViewPage: (PulseVerticalHelper.Vertical, Int, String) -> Unit
) {
    ConstraintLayout(
        modifier = modifier.fillMaxWidth()
    ) {
        val (topBar, pager, indicator, button) = createRefs()

        OnboardingTopBar(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .constrainAs(topBar) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
            state = state,
            pagerState = pagerState,
            onClose = onClose,
            onBack = onBack
        )

        OnboardingHorizontalPager(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .constrainAs(pager) {
                    top.linkTo(topBar.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(button.top)
                    // With the default fillToConstraints, the pager stretches to fill exactly the
                    // gap between the top bar's bottom and the button's top.
                    height = pagerHeightDimension
                },
            pagerState = pagerState,
            items = state.onboardingItems,
            onViewPage = onViewPage
        )

        OnboardingPagerIndicator(
            modifier = Modifier
                .constrainAs(indicator) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    // The indicator shares the pager's bottom anchor, so it overlaps the pager's
                    // lower edge and, being composed later, is drawn over it.
                    bottom.linkTo(button.top)
                },
            pagerState = pagerState,
            pageCount = state.onboardingItems.size
        )

        // The last page shows the done label, every other page the continue label
        val text = remember(pagerState.isLast) {
            // This is recomputed only when isLast flips, so a change to the state's label text
            // alone does not update it.
            if(pagerState.isLast) state.doneButtonText else state.nextButtonText
        }

        OnboardingButton(
            button = button,
            text = text,
            onClick = {
                if(pagerState.isLast){
                    onClose()
                } else {
                    onNext()
                }
            }
        )

    }
}

/**
 * Example: with pageCount 4 only page 3 is last; with pageCount 0 the comparison is against -1, so
 * this is false.
 */
@OptIn(ExperimentalPagerApi::class)
internal val PagerState.isLast: Boolean get() = currentPage == pageCount - 1

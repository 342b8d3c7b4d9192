/*
 * Provides the onboarding sheet's controls and helpers: the top bar with back and skip, the main
 * button pinned to the bottom of a constraint layout, fixed sizes, pager steps and the close
 * animation. The composables only report taps. A caller pairs onBack and the main button with
 * scrollToPreviousPage and scrollToNextPage, and pairs the close with animateClose. animateClose
 * fades the dialog out before reporting which page was open.
 */
package com.oblera.nmp.onboarding

import androidx.annotation.StringRes
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.google.accompanist.pager.PagerState
import kotlinx.coroutines.flow.first
import no.fenrivex.android.track.PulseVerticalHelper
import theme.FinnTheme

/** The sheet's top row: back (from the second page on) and skip, which closes the sheet. */
@Composable
internal fun OnboardingTopBar(
    modifier: Modifier,
    state: OnboardingState,
    pagerState: PagerState,
    onClose: () -> Unit,
    onBack: () -> Unit,
) {
    Box(modifier = modifier.height(OnboardingTopSizes.totalHeight)) {
        // Back shows only when the pager is past page 0. On the first page, the skip button stands
        // alone at the end of the row.
        if (pagerState.currentPage > 0) {
            TextButton(onClick = onBack, modifier = Modifier.align(Alignment.CenterStart)) {
                Text(text = "‹", style = FinnTheme.typography.title3Strong, color = FinnTheme.colors.textPrimary)
            }
        }
        // Skip calls onClose directly, so any fade-out or tracking must happen inside that
        // callback.
        TextButton(onClick = onClose, modifier = Modifier.align(Alignment.CenterEnd)) {
            Text(text = stringResource(state.skipButtonText), color = FinnTheme.colors.textLink)
        }
    }
}

/** The sheet's main button, at the bottom of its constraint layout. */
@Composable
internal fun ConstraintLayoutScope.OnboardingButton(
    button: ConstrainedLayoutReference,
    @StringRes text: Int,
    onClick: () -> Unit,
) {
    Button(
        onClick = onClick,
        colors = ButtonDefaults.buttonColors(containerColor = FinnTheme.colors.buttonPrimary),
        modifier = Modifier
            .constrainAs(button) {
                // Tied to the parent's bottom, start and end, the button spans the width at the
                // bottom. OnboardingButtonSizes.totalHeight gives the space it takes there.
                bottom.linkTo(parent.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            }
            .fillMaxWidth()
            .padding(OnboardingButtonSizes.padding)
            .height(OnboardingButtonSizes.buttonHeight),
    ) {
        Text(text = stringResource(text), color = FinnTheme.colors.textOnDark)
    }
}

object OnboardingTopSizes {
    val totalHeight: Dp = 56.dp
}

object OnboardingButtonSizes {
    val buttonHeight: Dp = 48.dp
    val padding: Dp = 16.dp
    /**
     * Padding applies above and below the button, so the total is 48 + 2 × 16 = 80 dp.
     */
    val totalHeight: Dp get() = buttonHeight + padding * 2
}

internal suspend fun PagerState.scrollToPreviousPage() {
    // On the first page nothing happens, so repeated back taps stop at page 0.
    if (currentPage > 0) animateScrollToPage(currentPage - 1)
}

internal suspend fun PagerState.scrollToNextPage() {
    // On the last page nothing happens. With pageCount 3 the pages are 0 to 2, so a call on page 2
    // is ignored.
    if (currentPage < pageCount - 1) animateScrollToPage(currentPage + 1)
}

/** Fades the dialog out, then reports the close with the page that was showing. */
internal suspend fun MutableTransitionState<Boolean>.animateClose(
    onClose: (vertical: PulseVerticalHelper.Vertical, itemTitle: String) -> Unit,
    onboardingState: OnboardingState,
    pagerState: PagerState,
    title: String,
) {
    // Setting the target to false starts the exit animation. The wait below suspends until the
    // transition is idle and fully hidden.
    targetState = false
    snapshotFlow { isIdle && !currentState }.first { it }
    // The page index is read after the fade, so the close is reported for the page shown when the
    // sheet disappeared. That index must be valid in onboardingItems.
    onClose(onboardingState.onboardingItems[pagerState.currentPage].originPage, title)
}

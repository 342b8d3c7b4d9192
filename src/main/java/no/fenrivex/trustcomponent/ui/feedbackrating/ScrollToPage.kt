/*
 * Animates the pager to the given page index, keeping the experimental pager opt-in in one place.
 */
package no.fenrivex.trustcomponent.ui.feedbackrating

import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState

@OptIn(ExperimentalPagerApi::class)
internal suspend fun scrollToPage(pagerState: PagerState, pageIx: Int) {
    pagerState.animateScrollToPage(pageIx)
}

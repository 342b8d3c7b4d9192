/*
 * Animates the pager one page back from its current page, with no delay, unlike the forward
 * scroll.
 */
package no.fenrivex.trustcomponent.ui.feedbackrating

import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState

@OptIn(ExperimentalPagerApi::class)
internal suspend fun scrollToPreviousPage(pagerState: PagerState) {
    pagerState.animateScrollToPage(pagerState.currentPage - 1)
}

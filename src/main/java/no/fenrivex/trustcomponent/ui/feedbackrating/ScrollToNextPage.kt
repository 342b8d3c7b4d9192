/*
 * Waits 300 milliseconds, then animates the pager one page forward from whatever page is current
 * after the wait.
 */
package no.fenrivex.trustcomponent.ui.feedbackrating

import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState
import kotlinx.coroutines.delay

@OptIn(ExperimentalPagerApi::class)
internal suspend fun scrollToNextPage(pagerState: PagerState) {
    delay(300)
    pagerState.animateScrollToPage(pagerState.currentPage + 1)
}

/*
 * Shows a swipeable row of hero fashion entries with a page indicator, and reports paging, viewing
 * and expanding to the caller through callbacks. HeroSection is a bottom-aligned, full-width
 * column that renders HeroContent only when the list has entries. The page index moves both ways:
 * stylesPageIndex from the caller moves the pager, and each page change goes back out through
 * onUpdateStyleIndex. Page indices reach the tracking callbacks as strings, paired with the
 * entry's TrackingUi.
 */
package no.fenrivex.fashion.composables.sections.hero

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.fashion.composables.indicator.PagerIndicator
import no.fenrivex.fashion.model.ui.FashionItemUi
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.suggestions.composables.fashion.visibilityModifier
import no.fenrivex.suggestions.model.suggestions.TrackingUi
import no.fenrivex.ui.components.compose.ImageWithNmpColorPlaceholder

/**
 * Holds no page position of its own; stylesPageIndex comes in from the caller and page changes
 * leave through onUpdateStyleIndex.
 */
@Composable
fun HeroSection(
    modifier: Modifier = Modifier,
    heroEntries: List<FashionItemUi>,
    onExpandStyle: (TrackingUi?, String) -> Unit,
    onExploreSwipeStyleCollection: (String, TrackingUi?) -> Unit,
    onExploreViewStyleCollection: (String, TrackingUi?) -> Unit,
    onUpdateStyleIndex: (Int) -> Unit,
    stylesPageIndex: Int,
    isExpanded: Boolean = false,
) {
    Column(
        modifier = modifier
            .wrapContentHeight()
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // With an empty list the column stays empty, so neither pager nor indicator is drawn.
        if (heroEntries.isNotNullOrEmpty()) {
            HeroContent(
                heroEntries = heroEntries,
                onExpandStyle = onExpandStyle,
                onExploreSwipeStyleCollection = onExploreSwipeStyleCollection,
                onExploreViewStyleCollection = onExploreViewStyleCollection,
                onUpdateStyleIndex = onUpdateStyleIndex,
                stylesPageIndex = stylesPageIndex,
                isExpanded = isExpanded,
            )
        }
    }
}

@OptIn(ExperimentalPagerApi::class)
@Composable
private fun HeroContent(
    heroEntries: List<FashionItemUi>,
    onExpandStyle: (TrackingUi?, String) -> Unit,
    onExploreSwipeStyleCollection: (String, TrackingUi?) -> Unit,
    onExploreViewStyleCollection: (String, TrackingUi?) -> Unit,
    onUpdateStyleIndex: (Int) -> Unit,
    stylesPageIndex: Int,
    isExpanded: Boolean = false,
) {
    if (heroEntries.isNotNullOrEmpty()) {
        // The pager starts on the caller's index; the remembered state outlives recompositions, so
        // later index changes reach it only through the effect below.
        val pagerState = rememberPagerState(initialPage = stylesPageIndex)
        // Last page a swipe was reported for, seeded with the start page so that settling back on
        // it reports nothing.
        val previousPage = remember { mutableIntStateOf(stylesPageIndex) }

        // Restarts whenever the caller passes a new index and jumps the pager there without
        // animation.
        LaunchedEffect(stylesPageIndex) {
            pagerState.scrollToPage(stylesPageIndex)
        }

        // Keyed on the current page, so it runs once at start, sending back the start index, and
        // again on every page change.
        LaunchedEffect(pagerState.currentPage) {
            onUpdateStyleIndex(pagerState.currentPage)
        }

        // Report a swipe once scrolling has settled on a different page
        LaunchedEffect(pagerState.isScrollInProgress) {
            // snapshotFlow emits the current scroll flag and each later change. Example: start on
            // 2, swipe to 3, scrolling stops, 3 differs from 2, so "3" is sent and previousPage
            // becomes 3; a drag that snaps back to 2 sends nothing.
            snapshotFlow { pagerState.isScrollInProgress }.collect {
                if (!it && pagerState.currentPage != previousPage.intValue) {
                    // getOrNull lets a current page outside the list send null tracking instead of
                    // throwing.
                    val entry: FashionItemUi? = heroEntries.getOrNull(pagerState.currentPage)
                    onExploreSwipeStyleCollection(
                        pagerState.currentPage.toString(),
                        entry?.tracking
                    )
                    previousPage.intValue = pagerState.currentPage
                }
            }
        }
        HorizontalPager(
            count = heroEntries.size,
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth(),
            state = pagerState,
            itemSpacing = WarpTheme.dimensions.space05,
            contentPadding = PaddingValues(
                start = WarpTheme.dimensions.space1,
                end = WarpTheme.dimensions.space1
            ),
        ) { page: Int ->
            val entry = heroEntries[page]
            // Only the page currently shown gets the visibility modifier, so view events carry
            // that page's index and tracking alone.
            val pageModifier = if (page == pagerState.currentPage) {
                Modifier.visibilityModifier {
                    onExploreViewStyleCollection(page.toString(), entry.tracking)
                }
            } else {
                Modifier
            }
            // Expanding an item sends the item's tracking together with this page's index as a
            // string.
            Hero(
                modifier = pageModifier,
                entry = entry,
                isExpanded = isExpanded,
                onExpandFashionItem = { onExpandStyle(it, page.toString()) },
            )
        }
        // Reads the same pagerState.currentPage as the effects above, so the highlighted dot
        // matches the page that is reported.
        PagerIndicator(
            modifier = Modifier.padding(
                start = WarpTheme.dimensions.space2,
                top = WarpTheme.dimensions.space15,
                end = WarpTheme.dimensions.space2
            ),
            pageCount = heroEntries.size,
            currentPage = pagerState.currentPage,
            activeColor = WarpTheme.colors.surface.elevated200,
        )
    } else {
        ImageWithNmpColorPlaceholder(
            null,
            Modifier
                .fillMaxSize()
                .padding(horizontal = WarpTheme.dimensions.space1)
                .aspectRatio(16 / 9f),
            true,
            contentDescription = null,
        )
    }
}

/*
 * Composables for the job market front: a recommendations list with a header that gets pinned once
 * the list scrolls, a recommendation tab row that can also be switched by swiping sideways,
 * empty-state screens, and salary header cards. JobDiscoverContainerWithStickyHeader starts loads
 * on the DiscoverViewModel, reads its state and picks either an empty state or the list. The same
 * header lambda is used as the list's header and inside every empty state. A tab change leaves
 * through onRecommendationTabSelected and returns as selectedRecommendationTabId, which re-keys
 * the swipe handler and may scroll the list back to its first item.
 */
package no.fenrivex.android.candidateprofile.marketfront.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpTab
import com.oblera.nmp.warp.components.WarpTabRow
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

import kotlinx.coroutines.flow.filterNotNull

import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.marketfront.JobMarketFrontViewModel
import no.fenrivex.android.recommendations.DiscoverListComposableContainer
import no.fenrivex.android.recommendations.DiscoverRequest
import no.fenrivex.android.recommendations.DiscoverViewModel
import no.fenrivex.android.recommendations.DiscoveryState
import no.fenrivex.formatting.currency.GlobalCurrencyFormatter
import no.fenrivex.recommendationsapi.model.DiscoveryItem

/**
 * List index that the tab-change effect scrolls to. It is also the boundary for deciding whether
 * the list has scrolled past that item.
 */
private const val FIRST_DISCOVER_ITEM_INDEX = 1
/**
 * The pinned header appears once the first visible index is above this value, so as soon as item 0
 * has fully left the viewport.
 */
private const val STICKY_HEADER_THRESHOLD = 0
/**
 * Total horizontal drag, in raw pixels, needed at the end of a gesture to switch tab. It does not
 * scale with screen density.
 */
private const val TAB_SWIPE_THRESHOLD_PX = 80f

/**
 * Caller owns listState, the request and the selected tab id. This composable only reports tab
 * changes through onRecommendationTabSelected and item clicks through onClickDiscoverItem.
 */
@Composable
fun JobDiscoverContainerWithStickyHeader(
    listState: LazyListState,
    discoverViewModel: DiscoverViewModel,
    request: DiscoverRequest,
    recommendationTabs: List<JobMarketFrontViewModel.RecommendationTab>,
    selectedRecommendationTabId: String,
    onRecommendationTabSelected: (String) -> Unit,
    stickyHeaderContent: @Composable () -> Unit,
    headerContent: @Composable () -> Unit,
    onClickDiscoverItem: (DiscoveryItem) -> Unit
) {
    // Initial load, restarted whenever request changes.
    LaunchedEffect(request) {
        discoverViewModel.loadRecommendations(request = request)
    }
    // Reloads on every non-null emission of isLoggedIn; null values are skipped by filterNotNull.
    // The collector is cancelled and relaunched when request changes.
    LaunchedEffect(request) {
        discoverViewModel.isLoggedIn.filterNotNull().collect {
            discoverViewModel.loadRecommendations(request = request)
        }
    }

    val discoveryState by discoverViewModel.state.collectAsState()
    val density = LocalDensity.current

    // Measured pixel height of the pinned header, written by onGloballyPositioned. It starts at 0,
    // so the list gets no top padding until the first measurement.
    val headerHeightPx = remember { mutableIntStateOf(0) }
    val headerHeightDp = with(density) { headerHeightPx.intValue.toDp() }
    // True only for Success with at least one item. Error, null and an empty Success all give
    // false.
    val hasDiscoverItems = (discoveryState as? DiscoveryState.Success)?.items?.isNotEmpty() == true
    // Example: index 3 gives true; index 1 with offset 0 gives false because item 1 is already at
    // the top; index 1 with offset 40 gives true; index 0 gives false.
    val shouldScrollDiscoverListToTop by remember(hasDiscoverItems, listState) {
        derivedStateOf {
            hasDiscoverItems && (
                listState.firstVisibleItemIndex > FIRST_DISCOVER_ITEM_INDEX ||
                    (
                        listState.firstVisibleItemIndex == FIRST_DISCOVER_ITEM_INDEX &&
                            listState.firstVisibleItemScrollOffset != 0
                        )
                )
        }
    }

    // Reads only the first visible index, so it changes just when that index crosses 0.
    val isHeaderSticky by remember {
        derivedStateOf {
            listState.firstVisibleItemIndex > STICKY_HEADER_THRESHOLD
        }
    }

    // Keyed only on tab id and hasDiscoverItems, so scrolling alone never relaunches it. The
    // scroll condition is read once, when the effect launches after a tab change.
    LaunchedEffect(selectedRecommendationTabId, hasDiscoverItems) {
        if (hasDiscoverItems && shouldScrollDiscoverListToTop) {
            listState.animateScrollToItem(FIRST_DISCOVER_ITEM_INDEX)
        }
    }

    // Full header: caller content, title text and tabs. It appears inside the list and in each
    // empty state, so the tabs stay reachable when there are no items.
    val header: @Composable () -> Unit = {
        Column {
            headerContent()
            JobDiscoverTextHeader()
            RecommendationTabs(
                recommendationTabs = recommendationTabs,
                selectedRecommendationTabId = selectedRecommendationTabId,
                onRecommendationTabSelected = onRecommendationTabSelected
            )
        }
    }

    when (val state = discoveryState) {
        is DiscoveryState.Success -> {
            // Missing consent is checked before the item count, so it wins even when items exist.
            if (!state.hasConsent) {
                EmptyStateWithHeader(
                    header = header,
                    content = {
                        EmptyStateCallToAction(
                            icon = painterResource(
                                R.drawable.personalization_disabled
                            ),
                            categoryTitle = "",
                            title = stringResource(R.string.job_market_front_emptystate_personalization_disabled_message),
                            description = stringResource(R.string.job_market_front_emptystate_search_alternative),
                            primaryButton = { _, _ -> }
                        )
                    }
                )
                // Ends this composition pass early so the empty-list branch below is not also
                // composed.
                return
            }

            if (state.items.isEmpty()) {
                EmptyStateWithHeader(
                    header = header,
                    content = {
                        EmptyStateCallToAction(
                            icon = painterResource(
                                R.drawable.ic_recommendations
                            ),
                            categoryTitle = "",
                            title = stringResource(R.string.job_market_front_emptystate_no_recommendations_message),
                            description = stringResource(R.string.job_market_front_emptystate_search_alternative),
                            primaryButton = { _, _ -> }
                        )
                    }
                )
            } else {
                // The swipe modifier sits on the outer box covering the whole area, so a
                // horizontal drag anywhere over the list or pinned header can change tab.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .recommendationTabSwipe(
                            tabs = recommendationTabs,
                            selectedTabId = selectedRecommendationTabId,
                            onTabSelected = onRecommendationTabSelected
                        ),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Pinned copy of the header, drawn over the list while item 0 is off screen.
                    if (isHeaderSticky) {
                        // Depth of the fading shadow drawn under the pinned header.
                        val shadowHeight = 8.dp
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(WarpTheme.colors.background.default)
                                .onGloballyPositioned { coordinates ->
                                    headerHeightPx.intValue = coordinates.size.height
                                }
                                .drawBehind {
                                    // Draws outside the box, from its bottom edge down by 8dp, as
                                    // a gradient from 8% black to transparent. zIndex(1f) keeps it
                                    // above the list that it overlaps.
                                    val fadePx = shadowHeight.toPx()
                                    drawRect(
                                        brush = Brush.verticalGradient(
                                            colors = listOf(
                                                Color.Black.copy(alpha = 0.08f),
                                                Color.Transparent
                                            ),
                                            startY = size.height,
                                            endY = size.height + fadePx
                                        ),
                                        topLeft = Offset(0f, size.height),
                                        size = Size(size.width, fadePx)
                                    )
                                }
                                .zIndex(1f)
                                .align(Alignment.TopCenter)
                        ) {
                            // Uses stickyHeaderContent instead of headerContent and leaves out the
                            // title text, so the pinned bar can be shorter than the list header.
                            Column {
                                stickyHeaderContent()
                                RecommendationTabs(
                                    recommendationTabs = recommendationTabs,
                                    selectedRecommendationTabId = selectedRecommendationTabId,
                                    onRecommendationTabSelected = onRecommendationTabSelected
                                )
                            }
                        }
                    }
                    // Pushes the list down by the measured pinned height so the pinned bar does
                    // not cover the list's top rows. Without pinning there is no offset.
                    Box(
                        modifier = Modifier.padding(top = if (isHeaderSticky) headerHeightDp else 0.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        DiscoverListComposableContainer(
                            discoverViewModel = discoverViewModel,
                            state = listState,
                            header = header,
                            request = request,
                            onClick = onClickDiscoverItem,
                            advertisingPlacements = null
                        )
                    }
                }
            }
        }

        is DiscoveryState.Error -> {
            // Errors show the same no-recommendations message as an empty Success.
            EmptyStateWithHeader(
                header = header,
                content = {
                    EmptyStateCallToAction(
                        icon = painterResource(
                            R.drawable.ic_recommendations
                        ),
                        categoryTitle = "",
                        title = stringResource(R.string.job_market_front_emptystate_no_recommendations_message),
                        description = stringResource(R.string.job_market_front_emptystate_search_alternative),
                        primaryButton = { _, _ -> }
                    )
                }
            )
        }

        // A null state shows the personalization-disabled message, the same one as a Success
        // without consent.
        null -> {
            EmptyStateWithHeader(
                header = header,
                content = {
                    EmptyStateCallToAction(
                        icon = painterResource(
                            R.drawable.personalization_disabled
                        ),
                        categoryTitle = "",
                        title = stringResource(R.string.job_market_front_emptystate_personalization_disabled_message),
                        description = stringResource(R.string.job_market_front_emptystate_search_alternative),
                        primaryButton = { _, _ -> }
                    )
                }
            )
        }
    }
}

/**
 * Nothing is drawn for zero or one tab.
 */
@Composable
private fun RecommendationTabs(
    recommendationTabs: List<JobMarketFrontViewModel.RecommendationTab>,
    selectedRecommendationTabId: String,
    onRecommendationTabSelected: (String) -> Unit
) {
    if (recommendationTabs.size <= 1) return
    // An id that matches no tab gives -1, which is coerced to 0 for the row's selectedTabIndex.
    // Each tab's own selected flag still compares ids directly.
    val selectedRecommendationTabIndex = recommendationTabs
        .indexOfFirst { it.id == selectedRecommendationTabId }
        .coerceAtLeast(0)
    // With three or more tabs the row scrolls and each tab keeps its natural width, with no end
    // padding so tabs can scroll to the edge. With two tabs the row is fixed, each tab fills its
    // share, and the end padding matches the start.
    val hasMoreThanTwoTabs = recommendationTabs.size > 2
    val rowTrailingPadding = if (recommendationTabs.size > 2) {
        0.dp
    } else {
        WarpTheme.dimensions.space2
    }
    // Per-tab width rule, applied to each tab below.
    fun tabModifier(): Modifier {
        return if (hasMoreThanTwoTabs) Modifier else Modifier.fillMaxWidth()
    }

    WarpTabRow(
        selectedTabIndex = selectedRecommendationTabIndex,
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = WarpTheme.dimensions.space2,
                top = WarpTheme.dimensions.space1,
                end = rowTrailingPadding
            ),
        isScrollable = hasMoreThanTwoTabs
    ) {
        recommendationTabs.forEach { tab ->
            val isSelected = tab.id == selectedRecommendationTabId
            // The default tab shows a fixed string resource in place of its own title.
            val label = if (tab.isDefault) {
                stringResource(R.string.marketfront_recommendations_selected_tab)
            } else {
                tab.title
            }
            WarpTab(
                selected = isSelected,
                text = label,
                modifier = tabModifier(),
                onClick = {
                    onRecommendationTabSelected(tab.id)
                }
            )
        }
    }
}

/**
 * Clickable summary card for one position's salary. The salary is always formatted as EUR through
 * GlobalCurrencyFormatter, whatever the device locale. yearsOfExperience is inserted as given into
 * a format string.
 */
@Composable
fun HeaderSalaryDataCard(
    modifier: Modifier = Modifier,
    positionName: String,
    salary: Int,
    yearsOfExperience: String,
    onClick: () -> Unit = {}
) {
    Card(
        modifier = modifier.clickable(onClick = onClick),
        colors = CardDefaults.cardColors(
            containerColor = WarpTheme.colors.background.default,
            contentColor = WarpTheme.colors.background.default
        ),
        border = BorderStroke(0.5.dp, WarpTheme.colors.icon.invertedHover)
    ) {
        Column(modifier = Modifier.padding(WarpTheme.dimensions.space2)) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.padding(bottom = WarpTheme.dimensions.space1)
            ) {
                // Decorative icon; its null contentDescription leaves it out of accessibility
                // announcements.
                Image(
                    painter = painterResource(id = R.drawable.ic_salary),
                    contentDescription = null
                )
                WarpText(
                    modifier = Modifier.padding(start = WarpTheme.dimensions.space1),
                    text = stringResource(R.string.marketfront_salary_label),
                    color = WarpTheme.colors.text.subtle,
                    style = WarpTextStyle.DetailStrong
                )
            }
            // The formatted salary sits above the position name.
            WarpText(
                modifier = Modifier.padding(top = WarpTheme.dimensions.space025),
                text = GlobalCurrencyFormatter.formatCurrency(salary, currencyId = "EUR"),
                color = WarpTheme.colors.text.default,
                style = WarpTextStyle.BodyStrong
            )
            WarpText(
                text = positionName,
                color = WarpTheme.colors.text.default,
                style = WarpTextStyle.Body
            )
            WarpText(
                modifier = Modifier.padding(top = WarpTheme.dimensions.space1),
                text = stringResource(
                    R.string.marketfront_salary_years_of_experience_label,
                    yearsOfExperience
                ),
                color = WarpTheme.colors.text.default,
                style = WarpTextStyle.Detail
            )
        }
    }
}

/**
 * Shown when there is no salary data. The same onClick is wired to both the card and its
 * call-to-action button.
 */
@Composable
fun HeaderSalaryNoDataCard(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    Card(
        modifier = modifier.clickable(onClick = onClick),
        colors = CardDefaults.cardColors(
            containerColor = WarpTheme.colors.background.default,
            contentColor = WarpTheme.colors.background.default
        ),
        border = BorderStroke(
            width = 0.5.dp,
            color = WarpTheme.colors.icon.invertedHover
        ),
        content = {
            EmptyStateCallToAction(
                icon = null,
                categoryTitle = "",
                title = stringResource(R.string.salary_landing_title),
                description = stringResource(
                    R.string.salary_landing_title_desc
                ),
                buttonTitle = stringResource(R.string.salary_landing_start_button_text),
                onClick = { onClick.invoke() }
            )
        }
    )
}

/**
 * pointerInput is keyed on tabs and selectedTabId, so the gesture handler restarts after every tab
 * change. Without that, the captured selectedIndex would stay stale. Returns the modifier
 * unchanged for zero or one tab.
 */
private fun Modifier.recommendationTabSwipe(
    tabs: List<JobMarketFrontViewModel.RecommendationTab>,
    selectedTabId: String,
    onTabSelected: (String) -> Unit
): Modifier {
    if (tabs.size <= 1) return this
    // An unknown selected id counts as index 0.
    val selectedIndex = tabs.indexOfFirst { it.id == selectedTabId }.coerceAtLeast(0)

    return pointerInput(tabs, selectedTabId) {
        // Signed horizontal drag for the current gesture, negative for leftward. It is reset at
        // start, cancel and end so gestures never add up across each other.
        var totalDrag = 0f
        detectHorizontalDragGestures(
            onDragStart = { totalDrag = 0f },
            onDragCancel = { totalDrag = 0f },
            onDragEnd = {
                when {
                    // Leftward swipe moves to the next tab. Example: drags of -30 and -60 total
                    // -90, which is at most -80, so from index 0 of three tabs, tab 1 is selected.
                    // Nothing happens at the last tab.
                    totalDrag <= -TAB_SWIPE_THRESHOLD_PX && selectedIndex < tabs.lastIndex -> {
                        onTabSelected(tabs[selectedIndex + 1].id)
                    }

                    // Rightward swipe moves to the previous tab. A total of +50 is below the
                    // threshold and changes nothing; nothing happens at index 0.
                    totalDrag >= TAB_SWIPE_THRESHOLD_PX && selectedIndex > 0 -> {
                        onTabSelected(tabs[selectedIndex - 1].id)
                    }
                }
                totalDrag = 0f
            },
            onHorizontalDrag = { change, dragAmount ->
                totalDrag += dragAmount
                change.consume()
            }
        )
    }
}

/**
 * Title row shown between the caller's header content and the tabs in the full header.
 */
@Composable
fun JobDiscoverTextHeader() {
    WarpText(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = WarpTheme.dimensions.space2,
                top = WarpTheme.dimensions.space4,
                bottom = WarpTheme.dimensions.space1
            ),
        text = stringResource(R.string.marketfront_recommendations_for_you_title_label),
        color = WarpTheme.colors.text.default,
        style = WarpTextStyle.Title3
    )
}

/**
 * Design-time preview of the title header wrapped in NMPTheme.
 */
@Preview
@Composable
fun JobDiscoverTextHeaderPreview() {
    NMPTheme {
        JobDiscoverTextHeader()
    }
}

/*
 * Builds a Material 3 top app bar that can carry a collapsing header made of a search field and a
 * tab row. AppBar stacks FlexibleTopAppBar, the always-visible row with navigation icon, title and
 * actions, above that header. The header's natural height is measured once and kept in state.
 * After that, its height is limited to that height scaled by the scroll behavior's
 * collapsedFraction, and it fades as the fraction grows. appBarCollapsingBehavior supplies an
 * enter-always scroll behavior and sets its heightOffsetLimit to minus a chosen height after each
 * composition. That limit decides how far the offset can go and so how collapsedFraction maps to
 * scrolling.
 */
package com.talvimex.corexp.appbar

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.clearText
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.compose.material3.IconButton
import androidx.compose.material3.PrimaryScrollableTabRow
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.material3.SearchBar
import androidx.compose.material3.SearchBarDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * Top app bar component with optional overflow menu, search field and tabs.
 *
 * When [searchState] or [tabs] is non-null, a header with the search field and
 * tab row is shown below the app bar row. It collapses and fades as [behavior]
 * collapses, and expands and fades back in when it expands again. The header
 * height is captured from the first layout (tracked internally via
 * [collapsingHeaderHeight]).
 */
@Composable
public fun AppBar(
    modifier: Modifier = Modifier,
    behavior: TopAppBarScrollBehavior? = null,
    title: String = "",
    navigationIcon: @Composable () -> Unit = {},
    actions: @Composable () -> Unit = {},
    overflowMenu: (@Composable () -> Unit)? = null,
    searchState: TextFieldState? = null,
    searchPlaceholder: String = "",
    onSearch: (String) -> Unit = {},
    onSearchQueryChange: (String) -> Unit = {},
    searchEnabled: Boolean = true,
    tabs: List<TabData>? = null,
    selectedTab: TabData? = null,
    onTabSelected: (TabData) -> Unit = {},
    scrollableTabs: Boolean = false,
) {
    // Measured height of the collapsing header — used for the collapse animation.
    // Keyed on hasTabs/hasSearch so the header is re-measured when its config changes.
    var collapsingHeaderHeight by remember(tabs, searchState != null) { mutableIntStateOf(0) }
    // Zero means the header has not been measured yet, either on first composition or right after
    // a tabs or search change resets the remembered state. If the header ever measures zero tall,
    // this stays false and the header is never constrained or faded.
    val hasCollapsingHeader = collapsingHeaderHeight > 0
    // Converts the measured pixels to dp with the current density, so 168 px at density 2.0
    // becomes 84.dp.
    val collapsingHeightDp = with(LocalDensity.current) { collapsingHeaderHeight.toDp() }
    // Without a behavior the fraction is 0, so the header stays fully expanded and opaque.
    val collapsedFraction = behavior?.state?.collapsedFraction ?: 0f
    // The alpha is the uncollapsed share, snapped to 0 below 0.3. At fraction 0.6 the alpha is
    // 0.4; at 0.75 it would be 0.25, so it becomes 0. The header is invisible once it is more than
    // 70% collapsed.
    val headerAlpha = (1f - collapsedFraction).let { if (it < 0.3f) 0f else it }
    // Animates toward the header's full height times the uncollapsed share, so 84.dp at fraction
    // 0.5 targets 42.dp. The result is only read through heightIn after measurement.
    val animatedHeaderHeight by animateDpAsState(
        targetValue = if (hasCollapsingHeader) {
            collapsingHeightDp * (1f - collapsedFraction)
        } else {
            // Before measurement the target is Unspecified, but the modifier that reads
            // animatedHeaderHeight is not applied in that state.
            Dp.Unspecified
        },
        label = "collapsingHeight",
    )

    // Container and scrolled container get the same color, so FlexibleTopAppBar's scroll-dependent
    // color switch shows no visible change with these colors.
    val topAppBarColors = TopAppBarDefaults.topAppBarColors(
        containerColor = WarpTheme.colors.background.default,
        scrolledContainerColor = WarpTheme.colors.background.default,
        navigationIconContentColor = WarpTheme.colors.icon.default,
        titleContentColor = WarpTheme.colors.text.default,
        actionIconContentColor = WarpTheme.colors.icon.default,
    )

    // The caller's modifier applies to the whole stack: bar row on top, optional header below.
    Column(modifier = modifier) {
        // ── App bar row ──
        FlexibleTopAppBar(
            title = {
                WarpText(
                    text = title,
                    style = WarpTextStyle.Title3,
                )
            },
            modifier = Modifier,
            navigationIcon = navigationIcon,
            actions = {
                actions()
                if (overflowMenu != null) {
                    // Added after the caller's actions, so the overflow menu sits at the far end
                    // of the actions row.
                    OverflowMenu(
                        modifier = Modifier.padding(end = WarpDimensions.space025),
                        content = { overflowMenu() },
                    )
                }
            },
            windowInsets = TopAppBarDefaults.windowInsets,
            colors = topAppBarColors,
            scrollBehavior = behavior,
        )

        // ── Collapsing header (search + tab selector) ──
        // Measured once (while not yet measured) to get its full height; after
        // that its height is limited with heightIn and it fades via graphicsLayer.
        if (searchState != null || tabs != null) {
            // The height is recorded only while unmeasured. Without that guard, each later layout
            // at a reduced heightIn would overwrite the full height with the shrunken one, and the
            // header could never grow back.
            val searchAndTabsModifier = Modifier
                .onGloballyPositioned { if (!hasCollapsingHeader) collapsingHeaderHeight = it.size.height }
                .then(
                    if (hasCollapsingHeader) {
                        // Alpha changes only drawing, while heightIn shrinks the layout height.
                        // The header shrinks and fades together, and content below moves up.
                        Modifier
                            .graphicsLayer { alpha = headerAlpha }
                            .heightIn(min = 0.dp, max = animatedHeaderHeight)
                    } else {
                        // The first pass has no height limit, so onGloballyPositioned sees the
                        // header's natural full height.
                        Modifier
                    },
                )
            Column(modifier = searchAndTabsModifier) {
                // The search field is shown only when a TextFieldState is passed. It is always
                // collapsed, so it acts as a plain inline field.
                searchState?.let { state ->
                    SearchBar(
                        inputField = {
                            SearchBarDefaults.InputField(
                                query = state.text.toString(),
                                onQueryChange = { newQuery ->
                                    // The whole text is replaced with the new query.
                                    state.setTextAndPlaceCursorAtEnd(newQuery)
                                    onSearchQueryChange(newQuery)
                                },
                                onSearch = { onSearch(state.text.toString()) },
                                expanded = false,
                                onExpandedChange = {},
                                enabled = searchEnabled,
                                placeholder = {
                                    WarpText(
                                        text = searchPlaceholder,
                                        color = WarpTheme.colors.text.placeholder,
                                        style = WarpTextStyle.Body,
                                    )
                                },
                                leadingIcon = {},
                                trailingIcon = {
                                    // Clear button only while there is text
                                    if (state.text.isNotEmpty()) {
                                        // Clearing edits the state directly instead of going
                                        // through onQueryChange, so onSearchQueryChange is not
                                        // called for this path.
                                        IconButton(onClick = state::clearText) {
                                            // A text glyph is drawn in place of an icon and tinted
                                            // with the icon color.
                                            WarpText(
                                                text = "✕",
                                                color = WarpTheme.colors.icon.default,
                                                style = WarpTextStyle.Body,
                                            )
                                        }
                                    }
                                },
                                colors = TextFieldDefaults.colors(
                                    focusedTextColor = WarpTheme.colors.text.default,
                                    unfocusedTextColor = WarpTheme.colors.text.default,
                                    disabledTextColor = WarpTheme.colors.text.disabled,
                                    focusedContainerColor = WarpTheme.colors.background.subtle,
                                    unfocusedContainerColor = WarpTheme.colors.background.subtle,
                                    cursorColor = WarpTheme.colors.icon.default,
                                    focusedLabelColor = WarpTheme.colors.text.subtle,
                                    unfocusedLabelColor = WarpTheme.colors.text.subtle,
                                    focusedPlaceholderColor = WarpTheme.colors.text.placeholder,
                                    unfocusedPlaceholderColor = WarpTheme.colors.text.placeholder,
                                ),
                            )
                        },
                        expanded = false,
                        onExpandedChange = {},
                        modifier = Modifier
                            .padding(
                                horizontal = WarpDimensions.space2,
                                vertical = WarpDimensions.space1,
                            )
                            .fillMaxWidth(),
                        colors = SearchBarDefaults.colors(
                            containerColor = WarpTheme.colors.background.subtle,
                        ),
                        windowInsets = WindowInsets(0.dp, 0.dp, 0.dp, 0.dp),
                    ) {
                        // No expanded content
                    }
                }

                // indexOf uses equals. With tabs A, B, C and selectedTab C, the index is 2. A
                // selectedTab not in the list gives -1, which is coerced to 0, and a null
                // selectedTab also gives 0, so the first tab is highlighted in both cases.
                tabs?.let { tabList ->
                    val selectedIndex = selectedTab?.let { tabList.indexOf(it).coerceAtLeast(0) } ?: 0

                    // Both branches use the same indicator, tab content and colors. Only the
                    // scrollable row adds edgePadding and lets tabs scroll instead of sharing the
                    // width equally.
                    if (scrollableTabs) {
                        // Scrollable tab row
                        PrimaryScrollableTabRow(
                            selectedTabIndex = selectedIndex,
                            containerColor = WarpTheme.colors.background.default,
                            contentColor = WarpTheme.colors.text.default,
                            edgePadding = WarpDimensions.space2,
                            indicator = {
                                TabRowDefaults.PrimaryIndicator(
                                    modifier = Modifier
                                        .tabIndicatorOffset(selectedIndex, matchContentSize = true),
                                    width = Dp.Unspecified,
                                    color = WarpTheme.colors.icon.active,
                                )
                            },
                            divider = { /* No divider */ },
                        ) {
                            // Clicking only reports the tab. The highlight moves only when the
                            // caller passes a new selectedTab, because selection is derived from
                            // that parameter.
                            tabList.forEachIndexed { index, tab ->
                                Tab(
                                    selected = index == selectedIndex,
                                    onClick = { onTabSelected(tab) },
                                    text = {
                                        WarpText(
                                            text = tab.title,
                                            style = WarpTextStyle.Title4,
                                        )
                                    },
                                    selectedContentColor = WarpTheme.colors.background.active,
                                )
                            }
                        }
                    } else {
                        // Fixed tab row
                        PrimaryTabRow(
                            selectedTabIndex = selectedIndex,
                            containerColor = WarpTheme.colors.background.default,
                            contentColor = WarpTheme.colors.text.default,
                            indicator = {
                                TabRowDefaults.PrimaryIndicator(
                                    modifier = Modifier
                                        .tabIndicatorOffset(selectedIndex, matchContentSize = true),
                                    width = Dp.Unspecified,
                                    color = WarpTheme.colors.icon.active,
                                )
                            },
                            divider = { /* No divider */ },
                        ) {
                            // Same tab construction as the scrollable branch: the index decides
                            // selection and the tab object is passed to onTabSelected.
                            tabList.forEachIndexed { index, tab ->
                                Tab(
                                    selected = index == selectedIndex,
                                    onClick = { onTabSelected(tab) },
                                    text = {
                                        WarpText(
                                            text = tab.title,
                                            style = WarpTextStyle.Title4,
                                        )
                                    },
                                    // Selected tab content uses background.active
                                    selectedContentColor = WarpTheme.colors.background.active,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Flexible top app bar content composable.
 *
 * Lays out the navigation icon, the title and the actions in a single row on a
 * surface whose color follows the scroll state of [scrollBehavior].
 */
@Composable
private fun FlexibleTopAppBar(
    title: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    navigationIcon: @Composable () -> Unit = {},
    actions: @Composable RowScope.() -> Unit = {},
    windowInsets: WindowInsets = TopAppBarDefaults.windowInsets,
    colors: TopAppBarColors = TopAppBarDefaults.topAppBarColors(),
    scrollBehavior: TopAppBarScrollBehavior? = null,
) {
    // Despite its name, this value is applied as the row's minimum height, so taller content can
    // make the bar taller.
    val maxHeight: Dp = WarpDimensions.components.topAppBarHeight

    // Without a behavior the fraction is 0 and the plain container color is used.
    val overlappedFraction = scrollBehavior?.state?.overlappedFraction ?: 0f
    // Any overlap above 0.01 switches to the scrolled color. The small threshold keeps near-zero
    // fractions from flipping the color.
    val containerColor =
        if (overlappedFraction > 0.01f) colors.scrolledContainerColor else colors.containerColor

    // The Surface sits outside the insets padding, so its color also fills the area behind the
    // window insets.
    Surface(
        modifier = modifier,
        color = containerColor,
    ) {
        // Insets padding comes first, so the minimum height and vertical padding apply to the area
        // below the insets. The row is at least maxHeight tall, not counting the inset.
        Row(
            modifier = Modifier
                .windowInsetsPadding(windowInsets)
                .fillMaxWidth()
                .heightIn(min = maxHeight)
                .padding(
                    vertical = WarpDimensions.space1,
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            Box(
                modifier = Modifier.padding(
                    start = WarpDimensions.space05,
                ),
                contentAlignment = Alignment.TopStart,
            ) {
                navigationIcon()
            }
            // Weight 1 gives the title all the width left over by the icon and actions, which
            // pushes the actions to the end edge.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = WarpDimensions.space1),
                contentAlignment = Alignment.TopStart,
            ) {
                title()
            }
            // The caller's actions, including any overflow menu, are laid out left to right and
            // vertically centered, with end padding against the edge.
            Row(
                modifier = Modifier.padding(
                    end = WarpDimensions.space05,
                ),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                actions()
            }
        }
    }
}

/**
 * Creates an enter-always scroll behavior whose offset limit is minus height in pixels. The offset
 * can move at most that far, and collapsedFraction equals offset over limit. With 64.dp at density
 * 3.0 the limit is -192 px, and an offset of -96 px gives fraction 0.5: AppBar's header is at half
 * height and alpha 0.5.
 */
@Composable
public fun appBarCollapsingBehavior(
    height: Dp = WarpDimensions.components.topAppBarHeight,
): TopAppBarScrollBehavior {
    // With enter-always, the bar starts collapsing on any upward scroll and starts expanding again
    // on any downward scroll, not only at the top of the list.
    val scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior()
    // Negative heights are coerced to 0, so the limit is never positive.
    val heightPx = with(LocalDensity.current) { height.toPx().coerceAtLeast(0f) }
    // The lambda is rebuilt only when the pixel height or the behavior instance changes, so a
    // density or height change picks up the new limit.
    val applyLimit: () -> Unit = remember(heightPx, scrollBehavior) {
        {
            val limit = -heightPx
            // The state is written only when the limit differs, so recompositions with an
            // unchanged height cause no state write.
            if (scrollBehavior.state.heightOffsetLimit != limit) {
                scrollBehavior.state.heightOffsetLimit = limit
            }
        }
    }

    // SideEffect runs after each successful composition, so the limit is written after composition
    // commits, not during it. The returned behavior has this limit from the first committed frame
    // on.
    SideEffect { applyLimit() }
    return scrollBehavior
}

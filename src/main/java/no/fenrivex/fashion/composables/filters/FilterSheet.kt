/*
 * Shows a modal bottom sheet of filters that switches between the full filter list and a search
 * screen for a single filter, depending on filterSheet.searchSheet.open. FilterSheet stacks a
 * toolbar that crossfades between two variants, the scrolling SheetContent list, a search overlay
 * that slides in from the right, and an apply button pinned to the bottom. The composables never
 * change filterSheet themselves. Every change goes out through callbacks: onToggle for value
 * toggles and clear actions, and onOpenFilterSearch and onCloseFilterSearch for the search screen.
 * The only state held here is remembered values derived from the inputs and recomputed when those
 * inputs change.
 */
package no.fenrivex.fashion.composables.filters

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp

import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.bapfashion.R
import no.fenrivex.fashion.mapper.hasFilteredUi
import no.fenrivex.fashion.model.FilterSheet
import no.fenrivex.fashion.model.ui.FilterUi
import no.fenrivex.fashion.model.ui.FilterValueUi

/**
 * The caller's modifier is applied to the sheet, to the drag handle and to the inner Column, so
 * anything the caller adds reaches all three places.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
@Suppress("LongMethod", "CognitiveComplexMethod")
fun FilterSheet(
    modifier: Modifier = Modifier,
    sheetState: SheetState,
    onDismiss: () -> Unit,
    filterSheet: FilterSheet,
    lazyListState: LazyListState = rememberLazyListState(),
    onToggle: (filter: FilterValueUi) -> Unit,
    onOpenFilterSearch: (filterId: String) -> Unit,
    onCloseFilterSearch: () -> Unit
) {
    val sheetContent = filterSheet.sheetContent
    val sheetContentFilters: List<FilterUi> = sheetContent.filters.allFilters
    // Keyed on the incoming list, so a new list object replaces the state. Nothing here writes to
    // it, so it always mirrors the latest input.
    val sheetContentFiltersState = remember(sheetContentFilters) { mutableStateOf(sheetContentFilters) }
    val filterForSearchScreenState: MutableState<FilterUi?> = remember(
        sheetContent.filters.searchableFilters,
        filterSheet.searchSheet.searchFilterId
    ) {
        // Looks up the searchable filter by the current search id. The result is null when no
        // entry matches, and the overlay below then stays hidden even if search is open.
        mutableStateOf(sheetContent.filters.searchableFilters[filterSheet.searchSheet.searchFilterId])
    }
    // Recomputed only when the list value changes. It decides whether the clear-all toolbar action
    // is enabled.
    val hasFilters = remember(key1 = sheetContentFiltersState.value) {
        sheetContentFiltersState
            .value
            .hasFilteredUi()
    }

    // Tapping the drag handle dismisses the sheet just like a swipe or an outside tap. The content
    // is inset only by the navigation bars.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        modifier = modifier.padding(
            top = WarpTheme.dimensions.space10
        ),
        sheetState = sheetState,
        shape = RoundedCornerShape(
            topStart = WarpTheme.dimensions.borderRadius4,
            topEnd = WarpTheme.dimensions.borderRadius4,
            bottomEnd = 0.dp,
            bottomStart = 0.dp
        ),
        containerColor = WarpTheme.colors.background.default,
        dragHandle = {
            BottomSheetDefaults.DragHandle(
                modifier = modifier.clickable { onDismiss() }
            )
        },
        contentWindowInsets = { WindowInsets.navigationBars },
    ) {
        Column(
            modifier = modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The toolbar crossfades whenever the search-open flag flips. The search variant
            // offers only a back action.
            AnimatedContent(
                targetState = filterSheet.searchSheet.open,
                transitionSpec = {
                    fadeIn() togetherWith fadeOut()
                },
                label = "toolbar-animation"
            ) { displaySearchScreen ->
                if (displaySearchScreen) {
                    // there is no clear all in search screen
                    FilterSearchToolbar(
                        onBack = { onCloseFilterSearch() },
                        title = stringResource(id = R.string.filter_sheet_title)
                    )
                } else {
                    // With no clearAllFilters value the action text is empty. The remembered
                    // lambda is rebuilt only when sheetContent or onToggle changes.
                    FilterToolbar(
                        title = stringResource(id = R.string.filter_sheet_title),
                        actionText = sheetContent.clearAllFilters?.displayName ?: "",
                        onAction = remember(sheetContent, onToggle) {
                            {
                                // Clear-all is itself a FilterValueUi sent through onToggle, so
                                // the caller handles it like any other toggle. The lambda does
                                // nothing when it is null.
                                sheetContent.clearAllFilters?.let {
                                    onToggle(
                                        it
                                    )
                                }
                            }
                        },
                        enabled = hasFilters
                    )
                }
            }
            // After the child list has scrolled, this reports all leftover vertical scroll and
            // fling as consumed, so ancestors such as the bottom sheet do not receive it. For
            // example, a drag with 30px left over at the list top returns Offset(0, 30), leaving
            // nothing to drag the sheet. Horizontal leftovers still pass through.
            val sheetScrollConnection = remember {
                object : NestedScrollConnection {
                    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset =
                        Offset(0f, available.y)

                    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity =
                        Velocity(0f, available.y)
                }
            }

            // weight(1f) gives the Box the Column height left below the toolbar. Its children are
            // drawn in order, so the overlay and the button sit on top of the list.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .weight(1f)
                    .nestedScroll(sheetScrollConnection),
                contentAlignment = Alignment.TopStart
            ) {
                // The list stays composed under the search overlay, which keeps its scroll
                // position for when search closes.
                SheetContent(
                    filters = sheetContentFiltersState.value,
                    lazyListState = lazyListState,
                    isSearchScreenActive = filterSheet.searchSheet.open,
                    onToggle = onToggle,
                    onOpenFilterSearch = {
                        onOpenFilterSearch(it)
                    }
                )

                // Slides in and out by its full width from the right edge, covering the list while
                // visible.
                androidx.compose.animation.AnimatedVisibility(
                    visible = filterSheet.searchSheet.open && filterForSearchScreenState.value != null,
                    modifier = Modifier.fillMaxSize(),
                    enter = slideInHorizontally(
                        initialOffsetX = { it }
                    ),
                    exit = slideOutHorizontally(
                        targetOffsetX = { it }
                    )
                ) {
                    // The null check again guards the content, so the overlay draws nothing if the
                    // looked-up filter is null.
                    filterForSearchScreenState.value?.let {
                        FilterSearchScreen(
                            title = it.name,
                            filters = it.values,
                            subtitle = it.clear?.displayName,
                            onToggle = onToggle,
                            onClear = { it.clear?.let { onToggle(it) } }
                        )
                    }
                }

                // Shown only while search is closed. It enters from half its height with a fade
                // and exits by sliding its full height down, staying anchored to the bottom over
                // the list.
                androidx.compose.animation.AnimatedVisibility(
                    visible = !filterSheet.searchSheet.open,
                    enter = fadeIn() + slideInVertically(initialOffsetY = { it / 2 }),
                    exit = fadeOut(animationSpec = tween()) + slideOutVertically(targetOffsetY = { it }),
                    modifier = Modifier.align(Alignment.BottomCenter)
                ) {
                    // The apply button only dismisses the sheet. Applying the filters relies on
                    // the toggles already sent through onToggle.
                    SheetButton(
                        onApplyClick = onDismiss
                    )
                }
            }
        }
    }
}

/**
 * The solid background keeps list rows scrolling beneath the button from showing through.
 */
@Composable
private fun SheetButton(
    onApplyClick: () -> Unit
) {
    Column(
        modifier = Modifier.background(color = WarpTheme.colors.background.default),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The divider sets the button area apart from the list above it.
        HorizontalDivider()
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space2))
        Button(
            onClick = onApplyClick,
            modifier = Modifier
                .fillMaxWidth()
                .height(WarpTheme.dimensions.space6)
                .padding(
                    horizontal = WarpTheme.dimensions.space4
                ),
            enabled = true,
            shape = WarpTheme.shapes.roundedMedium,
            colors = ButtonDefaults.buttonColors(
                containerColor = WarpTheme.colors.background.inverted,
                contentColor = WarpTheme.colors.text.inverted
            )
        ) {
            androidx.compose.material3.Text(
                "Vis resultater",
                modifier = Modifier,
                style = WarpTheme.typography.body
            )
        }

        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space4))
    }
}

/**
 * Renders every filter row plus a trailing spacer. isSearchScreenActive is passed down to each
 * row.
 */
@Composable
private fun SheetContent(
    lazyListState: LazyListState,
    filters: List<FilterUi>,
    isSearchScreenActive: Boolean,
    onToggle: (FilterValueUi) -> Unit,
    onOpenFilterSearch: (filterId: String) -> Unit
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        state = lazyListState
    ) {
        // Items have no keys, so rows are identified by position when the list changes.
        items(filters) { filter ->
            Filters(
                filter,
                isSearchScreenActive,
                onToggle = onToggle,
                onOpenFilterSearch = onOpenFilterSearch
            )
        }

        // The trailing space lets the last filter scroll up above the overlaid apply button
        // instead of staying hidden beneath it.
        item {
            Spacer(modifier = Modifier.height(WarpTheme.dimensions.space20))
        }
    }
}

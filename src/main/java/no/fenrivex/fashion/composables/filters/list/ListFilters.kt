/*
 * Shows one filter group as a title with a clear action and a count of selected values, then a
 * checkbox list, then a footer button and a divider. The list starts scrolled to the first
 * selected value and is capped at five rows until the user expands it. The footer opens filter
 * search if requested, otherwise toggles expansion when there are at least five values.
 * ListFilters and FilterExpandButton share the expansion flag as a MutableState, so toggling it
 * redraws both the list height and the button.
 */
package no.fenrivex.fashion.composables.filters.list

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.times
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.bap.R
import no.fenrivex.fashion.composables.filters.FilterTitle
import no.fenrivex.fashion.model.ui.FilterValueUi

/**
 * The collapsed height is five checkbox rows tall.
 */
val listFiltersHeight = defaultList * checkBoxHeight

const val defaultList = 5

@Composable
fun ListFilters(
    title: String,
    showSearchButton: Boolean,
    filters: List<FilterValueUi>,
    openFilterSearch: Boolean,
    clearTitle: String,
    onToggle: (FilterValueUi) -> Unit,
    onClearFilters: (List<FilterValueUi>) -> Unit,
    onOpenFilterSearch: () -> Unit,
) {
    // Saved across configuration changes. It drives the list height and the toggle's label and chevron.
    val isExpanded = rememberSaveable { mutableStateOf(false) }
    // Index of the first selected filter, or 0 when nothing is selected
    val selectedIndex = remember(filters) { filters.indexOfFirst { it.selected }.coerceAtLeast(0) }
    // This index is applied only when the list state is first created, so later selection changes
    // do not move the list by themselves.
    val state = rememberLazyListState(initialFirstVisibleItemIndex = selectedIndex)

    // This effect restarts only when filters changes. openFilterSearch is read at launch time, so
    // toggling it alone does not scroll.
    LaunchedEffect(filters) {
        if (openFilterSearch) {
            state.animateScrollToItem(selectedIndex)
        }
    }

    // Clearing passes the whole current list, so the caller decides which values to reset.
    FilterTitle(
        title = title,
        actionText = clearTitle,
        count = filters.count { it.selected },
        onAction = { onClearFilters(filters) }
    )

    LazyColumn(
        state = state,
        modifier = Modifier
            .height(if (filters.size >= defaultList && !isExpanded.value) listFiltersHeight else checkBoxHeight * filters.size),
    ) {
        items(
            count = filters.size,
            key = { index -> filters[index].uuid }
        ) { index ->
            FashionCheckbox(
                checked = filters[index].selected,
                name = filters[index].displayName,
                onClick = { onToggle(filters[index]) },
                isDisabled = filters[index].useless
            )
        }
    }
    when {
        // The search link takes precedence over the toggle. When it is shown, a long list stays
        // capped at five rows because nothing can expand it.
        showSearchButton -> FilterExpandButton(
            onClick = onOpenFilterSearch,
            isSearchLink = true,
        )

        // At exactly five values the toggle appears, even though expanding does not change the
        // height.
        filters.size >= defaultList -> FilterExpandButton(
            onClick = { isExpanded.value = !isExpanded.value },
            expanded = isExpanded
        )

        else -> Spacer(modifier = Modifier.height(WarpTheme.dimensions.space2))
    }
    HorizontalDivider()
}

/**
 * Passing expanded makes the label and chevron follow the flag. Leaving it null gives a fixed
 * "show more" label.
 */
@Composable
fun FilterExpandButton(onClick: () -> Unit, expanded: MutableState<Boolean>? = null, isSearchLink: Boolean = false) =
    TextButton(
        modifier = Modifier.fillMaxWidth().padding(start = WarpTheme.dimensions.space05),
        onClick = onClick,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // When expanded is null, as with the search link, the label is always "show more".
            val textId = if (expanded != null && expanded.value) R.string.bap_show_less else R.string.bap_show_more
            WarpText(
                text = stringResource(id = textId),
                modifier = Modifier.weight(1f),
                style = WarpTextStyle.Body,
            )
            // A search link always shows a right chevron. Otherwise the chevron points up when
            // expanded and down when collapsed.
            if (isSearchLink) {
                WarpIcon(
                    icon = WarpResources.icons.chevronRight
                )
            } else {
                val icon = if (expanded != null && expanded.value) {
                    WarpResources.icons.chevronUp
                } else {
                    WarpResources.icons.chevronDown
                }
                WarpIcon(
                    icon = icon
                )
            }
        }
    }

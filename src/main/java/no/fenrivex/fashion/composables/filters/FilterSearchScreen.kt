/*
 * Shows a list of filter values as checkboxes beneath a title and a search field that narrows the
 * list by display name. The query lives in this screen's saveable state. The selection state comes
 * from `filters`, and every checkbox tap is passed up through `onToggle` unchanged. The caller is
 * expected to send back an updated list, which then drives the checked marks, the selected count
 * in the title and where the list first scrolls to.
 */
package no.fenrivex.fashion.composables.filters

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.bapfashion.R
import no.fenrivex.fashion.composables.filters.list.FashionCheckbox
import no.fenrivex.fashion.model.ui.FilterValueUi
import no.fenrivex.icon.IconItem
import no.fenrivex.ui.components.compose.SearchBar

import theme.FinnTheme

@Composable
fun FilterSearchScreen(
    title: String,
    filters: List<FilterValueUi>,
    subtitle: String?,
    onToggle: (FilterValueUi) -> Unit,
    onClear: () -> Unit = {}
) {
    // Start the list at the first selected filter, or at the top if none is selected
    val initialIndex = remember(filters) {
        // `indexOfFirst` gives -1 when nothing is selected; e.g. selections at positions 3 and 7
        // give 3.
        filters.indexOfFirst { it.selected }.coerceAtLeast(0)
    }

    // The index is only read when the list state is first created, so a later change to `filters`
    // does not scroll the list again.
    val listState = rememberLazyListState(initialIndex)
    // Saveable, so the typed query survives configuration changes.
    var searchQuery by rememberSaveable { mutableStateOf("") }

    // Recomputed only when the query or the filter list changes.
    val filteredFilters = remember(searchQuery, filters) {
        // A query of only spaces counts as blank and shows every filter.
        if (searchQuery.isBlank()) {
            filters
        } else {
            // Case-insensitive substring match; e.g. "sko" matches "Joggesko".
            filters.filter { it.displayName.contains(searchQuery, ignoreCase = true) }
        }
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(WarpTheme.colors.background.default),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The count is taken from the full list, so selected values hidden by the search are still
        // counted.
        FilterTitle(title, subtitle, filters.count { it.selected }, onClear)

        FilterSearchField(
            modifier = Modifier.padding(
                top = 0.dp,
                start = WarpTheme.dimensions.space2,
                end = WarpTheme.dimensions.space2,
                bottom = WarpTheme.dimensions.space1
            ),
            value = searchQuery,
            onValueChange = { searchQuery = it },
            placeholderText = stringResource(R.string.search_filters_placeholder)
        )

        LazyColumn(modifier = Modifier.fillMaxSize(), state = listState) {
            items(filteredFilters) { filter ->
                FashionCheckbox(
                    checked = filter.selected,
                    name = filter.displayName,
                    onClick = {
                        onToggle(filter)
                    },
                    isDisabled = filter.useless
                )
            }
            // An empty trailing item with a fixed key, placed after all filter rows.
            item(key = "bottomPadding") {}
        }
    }
}

/**
 * A stateless search input: the caller owns `value` and updates it in `onValueChange`, and
 * submitting the search does nothing because `onSearch` is empty.
 */
@Composable
fun FilterSearchField(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    placeholderText: String,
    enabled: Boolean = true
) {
    FinnTheme() {
        val searchLeadingIcon = IconItem.Search()
        val searchTrailingIcon = IconItem.ClearText()

        SearchBar(
            modifier = modifier,
            text = value,
            label = placeholderText,
            shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius4),
            stroke = BorderStroke(
                WarpTheme.dimensions.borderWidth1,
                WarpTheme.colors.border.default
            ),
            placeholderColor = WarpTheme.colors.text.placeholder,
            leadingIcon = searchLeadingIcon,
            trailingIcon = searchTrailingIcon,
            backgroundColor = WarpTheme.colors.surface.sunken,
            onSearch = {},
            onValueChange = onValueChange,
            enabled = enabled
        )
    }
}

/*
 * Shows a search field with a list of suggestions in a floating popup. The popup appears only
 * while the field has focus and there are suggestions. Its vertical position comes from the
 * measured height of the surrounding Box. Typed queries, searches and suggestion taps are passed
 * straight to the caller's callbacks.
 */
package com.oblera.nmp.job.search.newsearch.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.window.Popup
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
fun SearchInputWithAutocomplete(
    query: String,
    onQueryChange: (String) -> Unit,
    onSearch: (String) -> Unit,
    autocompleteSuggestions: List<String>,
    onSuggestionClick: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Measured Box height in pixels, refreshed on every layout pass; it stays zero until the first
    // measurement, so the popup offset starts at the top.
    var height by remember { mutableStateOf(0) }
    // Follows the input's focus, so losing focus hides the dropdown even when suggestions remain.
    var expanded by remember { mutableStateOf(false) }
    val density = LocalDensity.current
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = modifier
            .fillMaxWidth()
            .onGloballyPositioned { height = it.size.height }
    ) {
        SearchInputField(query = query, onQueryChange = onQueryChange, onSearch = onSearch, modifier = Modifier.fillMaxWidth(), onFocusChanged = { expanded = it })
        // An empty list shows no popup, even while the field is focused.
        if (autocompleteSuggestions.isNotEmpty() && expanded) {
            // Place the dropdown just below the input field, overlapping it slightly
            Popup(
                offset = IntOffset(0, height - with(density) {
                    // Converts space1 from dp to whole pixels and subtracts it; for example, a
                    // height of 120 px and space1 of 4 px gives a y offset of 116.
                    WarpTheme.dimensions.space1.toPx().toInt()
                })
            ) {
                AutocompleteDropdown(
                    suggestions = autocompleteSuggestions,
                    onSuggestionClick = onSuggestionClick,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = WarpTheme.dimensions.space2)
                )
            }
        }
    }
}

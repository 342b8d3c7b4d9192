/*
 * Draws a search header: a text input with autocomplete suggestions, a filter button that can
 * carry removable filter pills, then a small gap and a divider. The header keeps no state of its
 * own. The query, suggestions, applied selections and search parameters come in as arguments, and
 * user actions go back out through callbacks, a JobNewSearchIntent, or the filter tag controller.
 */
package com.oblera.nmp.job.search.newsearch.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.oblera.nmp.job.search.newsearch.viewmodel.JobNewSearchIntent
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.bottomsheetfilter.controller.FilterTagEvent
import no.fenrivex.bottomsheetfilter.controller.FilterTagEventController
import no.fenrivex.charcoal.controllers.selection.FilterSelection

/**
 * The field shows searchQuery as given, so the caller must store the text from onSearchQueryChange
 * and pass it back for typing to change the field.
 */
@Composable
fun SearchHeader(
    searchQuery: String,
    onSearchQueryChange: (String) -> Unit,
    onSearch: (String) -> Unit,
    onFilterClick: () -> Unit,
    showFilterPills: Boolean,
    appliedFilterSelections: List<FilterSelection>,
    searchParams: Map<String, List<String>>,
    onIntent: (JobNewSearchIntent) -> Unit,
    filterTagEventController: FilterTagEventController,
    autocompleteSuggestions: List<String>,
    onSuggestionClick: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier is used here and the theme's default background is painted behind
    // every child.
    Column(
        modifier = modifier.background(WarpTheme.colors.background.default),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        SearchInputWithAutocomplete(
            query = searchQuery,
            onQueryChange = onSearchQueryChange,
            onSearch = onSearch,
            autocompleteSuggestions = autocompleteSuggestions,
            onSuggestionClick = onSuggestionClick,
            modifier = Modifier.fillMaxWidth(),
        )
        // When showFilterPills is false, pills receives null instead of a composable lambda, and
        // no FilterPills is created.
        FilterButton(
            onClick = onFilterClick,
            pills = if (showFilterPills) {
                {
                    FilterPills(
                        filterSelections = appliedFilterSelections,
                        searchParams = searchParams,
                        onRemoveFilter = { filterId ->
                            // The free-text query pill is removed through an intent, other pills through the tag controller
                            if (filterId == "q") {
                                // Removing the query pill sends RemoveFilter("q") through
                                // onIntent, so the tag controller never receives that id.
                                onIntent(JobNewSearchIntent.RemoveFilter("q"))
                            } else {
                                // Any other id, for example a category filter's id, is wrapped in
                                // RemoveFilterTag and sent to the controller.
                                filterTagEventController.send(
                                    FilterTagEvent.RemoveFilterTag(
                                        filterId
                                    )
                                )
                            }
                        },
                        modifier = Modifier.weight(1f),
                    )
                }
            } else {
                null
            },
        )
        // The theme's space1 gap separates the filter row from the divider below it.
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space1))
        HorizontalDivider(
            thickness = 1.dp,
            color = WarpTheme.colors.border.default,
        )
    }
}

/*
 * Renders one filter group as pills or as a list according to its type, and renders nothing when
 * the values check fails. The caller's toggle callback is passed straight through. Clearing is
 * sent as a toggle of the group's clear value, so a group without one has a clear action that does
 * nothing. For list types the caller's expanded flag controls the open search state, and the
 * search callback is bound to this group's id.
 */
package no.fenrivex.fashion.composables.filters

import androidx.compose.runtime.Composable
import no.fenrivex.fashion.composables.filters.list.ListFilters
import no.fenrivex.fashion.composables.filters.pill.PillFilters
import no.fenrivex.fashion.model.ui.FilterType
import no.fenrivex.fashion.model.ui.FilterUi
import no.fenrivex.fashion.model.ui.FilterValueUi
import no.fenrivex.kotlinext.isNotNullOrEmpty

@Composable
internal fun Filters(
    filterUi: FilterUi,
    expanded: Boolean,
    onToggle: (FilterValueUi) -> Unit,
    onOpenFilterSearch: (String) -> Unit,
) {
    when (filterUi.type) {
        FilterType.PILL, FilterType.DYNAMIC_PILL -> {
            if (filterUi.values.isNotNullOrEmpty()) {
                PillFilters(
                    title = filterUi.name,
                    clearLabel = filterUi.clear?.displayName,
                    filters = filterUi.values,
                    onToggle = onToggle,
                    onClearFilters = { filterUi.clear?.let { clear -> onToggle(clear) } },
                )
            }
        }
        // List types also get a search button when the group is searchable; tapping it reports
        // filterUi.id rather than the whole group.
        FilterType.LIST, FilterType.DYNAMIC_LIST -> {
            if (filterUi.values.isNotNullOrEmpty()) {
                ListFilters(
                    title = filterUi.name,
                    showSearchButton = filterUi.searchable,
                    filters = filterUi.values,
                    openFilterSearch = expanded,
                    clearTitle = filterUi.clear?.displayName ?: "",
                    onToggle = onToggle,
                    onClearFilters = { filterUi.clear?.let { clear -> onToggle(clear) } },
                    onOpenFilterSearch = { onOpenFilterSearch(filterUi.id) },
                )
            }
        }
    }
}

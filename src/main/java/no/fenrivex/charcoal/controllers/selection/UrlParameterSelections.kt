/*
 * Rebuilds filter selections from a link's query parameters by matching them against the values
 * the FilterMap's list and tree filters offer.
 */
package no.fenrivex.charcoal.controllers.selection

import no.fenrivex.charcoal.controllers.filter.FilterMap
import no.fenrivex.charcoal.controllers.filter.TreeFilter

/** The selections of [filterMap]'s list and tree filters whose query parameter [params] holds (a search opened from a link). */
fun convertUrlParametersToSelections(params: Map<String, List<String>>, filterMap: FilterMap): List<FilterSelection> {
    // A value matches only if the parameter under its query name contains its exact value. A value
    // with no queryData never matches, and the == true check turns a null result into false.
    fun matches(data: SelectionData) = data.queryData?.let { params[it.name]?.contains(it.value) } == true
    // The search recurses into every child level, so a match at any depth is found. A parent and a
    // child that both match both become selections.
    fun treeSelections(filter: TreeFilter): List<FilterSelection> = filter.filterQueries.flatMap { query ->
        listOfNotNull(TreeFilterSelection(query.selectionData, filter.displayText).takeIf { matches(query.selectionData) }) +
            (query.filter?.let(::treeSelections) ?: emptyList())
    }
    // List-filter selections come first, then tree-filter selections. Other kinds of under-filter
    // are skipped.
    return filterMap.filters.flatMap { filter ->
        filter.filterQueries.filter { matches(it.selectionData) }.map { ListFilterSelection(it.selectionData, filter.displayName) }
    } + filterMap.underFilters.filterIsInstance<TreeFilter>().flatMap(::treeSelections)
}

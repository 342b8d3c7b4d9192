package no.fenrivex.charcoal.controllers.selection

/** The query parameter a selection sets: [name]=[value]. */
data class QueryParameterData(val name: String, val value: String)

/** What a selectable value is: its id, the ids of the filters above it, what it shows and what it sets. */
data class SelectionData(
    val id: String,
    val ancestorIds: List<String> = emptyList(),
    val title: String = "",
    val queryData: QueryParameterData? = null,
    val description: String? = null,
)

/** A value of a tree filter with its hit count; [filter] is the level it opens, [isSelectAll] the "all of the parent" entry. */
data class TreeFilterQuery(
    val selectionData: SelectionData,
    val hits: Int,
    val filter: no.fenrivex.charcoal.controllers.filter.TreeFilter? = null,
    val isSelectAll: Boolean = false,
)

/** A value of a list filter. */
data class ListFilterQuery(val selectionData: SelectionData)

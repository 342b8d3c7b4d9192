package no.fenrivex.charcoal.controllers.selection

/** A value picked from a list or tree filter; [title] is its filter's. */
open class ListFilterSelection(selectionData: SelectionData, val title: String) : FilterSelection(selectionData) {
    override val queries: List<FilterQuery>
        get() = listOfNotNull(selectionData.queryData?.let { FilterQuery(it.name, it.value) })
}

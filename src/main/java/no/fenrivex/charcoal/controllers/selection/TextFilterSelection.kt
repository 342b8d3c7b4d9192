package no.fenrivex.charcoal.controllers.selection

/** Free text the search is narrowed by (its query parameter, e.g. "q"): [text] as the user typed it. */
class TextFilterSelection(selectionData: SelectionData, val text: String) : FilterSelection(selectionData) {
    override val queries: List<FilterQuery>
        get() = listOf(FilterQuery(selectionData.queryData?.name ?: id, text))
}

package no.fenrivex.fashion.model.ui

/** A page's search: the param the typed query goes under (query.id), its value and the params searched within. */
data class SearchUi(val query: Query, val params: Map<String, List<String>>) {
    data class Query(val id: String, val value: String)
}

package no.fenrivex.fashion.model.ui

/** A page's search: the param the typed query goes under (query.id), its value, the params searched within and the field's hint. */
data class SearchUi(val query: Query, val params: Map<String, List<String>>, val placeholder: String? = null) {
    data class Query(val id: String, val value: String)
}

package no.fenrivex.charcoal.controllers.filter

import no.fenrivex.charcoal.controllers.selection.ListFilterQuery

/** A filter shown as one flat list of values under the top level. */
class ListFilter(val name: String, val displayName: String, val filterQueries: List<ListFilterQuery>)

package no.fenrivex.android.domain

import no.ralrizo.search.SearchKey

/**
 * Whether a search for one organisation's ads carries no filter but the organisation's: such a
 * search lists the organisation's ads and is not one to save, so its filters are not shown.
 */
fun isFilterlessUnsaveableOrgSearch(searchKey: SearchKey, filter: Map<String, List<String>>): Boolean =
    filter.keys == setOf("orgId")

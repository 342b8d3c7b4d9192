package com.oblera.nmp.job.search.sort

import no.ralrizo.search.commons.SearchKey

/**
 * The job search's sort options (named as the search's sort keywords): the text shown for each and
 * its place in the legacy order, the same for every job search key.
 */
enum class JobSortType(private val description: String, private val legacySort: Int) {
    RELEVANCE("Most relevant", 0),
    PUBLISHED_DESC("Newest first", 1),
    CLOSEST("Closest", 2),
    ;

    fun getDescription(searchKey: SearchKey): String = description

    fun getLegacySort(searchKey: SearchKey): Int = legacySort
}

package com.oblera.nmp.job.search.newsearch.domain.managers

/** The job search's parameters as the page changes them. */
class SearchParameterManager {
    fun addSortParameter(params: Map<String, List<String>>, sortValue: String?): Map<String, List<String>> =
        if (sortValue == null) params else params + (SORT to listOf(sortValue))

    companion object {
        const val SORT = "sort"
    }
}

package com.oblera.nmp.job.search.newsearch.domain.managers

import no.ralrizo.search.SearchKey

/** Which sort a job search runs with: the one its parameters name, else the one the page already had. */
class SortPreferenceManager {
    fun getEffectiveSortValue(params: Map<String, List<String>>, searchKey: SearchKey, currentSortValue: String?): String? =
        params[SearchParameterManager.SORT]?.firstOrNull() ?: currentSortValue
}

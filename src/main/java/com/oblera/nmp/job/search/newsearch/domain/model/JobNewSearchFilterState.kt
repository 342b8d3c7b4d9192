package com.oblera.nmp.job.search.newsearch.domain.model

import no.fenrivex.bottomsheetfilter.state.FilteredResultState
import no.ralrizo.search.SearchKey

/** The search that the new job search's filter sheet narrows: its key and parameters. */
class JobNewSearchFilterState : FilteredResultState {
    var searchKey: SearchKey? = null
    private var params: Map<String, List<String>> = emptyMap()

    @JvmName("useSearchKey")
    fun setSearchKey(searchKey: SearchKey) {
        this.searchKey = searchKey
    }

    override fun getSearchKeyAsString(): String = searchKey?.toString().orEmpty()

    override fun getParams(): Map<String, List<String>> = params

    override fun setParams(params: Map<String, List<String>>) {
        this.params = params
    }
}

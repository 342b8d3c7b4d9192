package com.oblera.nmp.job.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.foundation.search.data.SearchRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.awaitSingleOrNull
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.resultitem.ResultEntry

/** What the job search page shows: the job ads that its search found. */
data class JobSearchPageState(
    val loading: Boolean = true,
    val failed: Boolean = false,
    val results: List<ResultEntry> = emptyList(),
)

/** The job search page's search: the first page of its search key and parameters, from the search repository. */
class JobSearchContainerViewModel(private val searchRepository: SearchRepository) : ViewModel() {
    private val _state = MutableStateFlow(JobSearchPageState())
    val state: StateFlow<JobSearchPageState> = _state
    private var started = false

    /** Searches [key] with [params] once; the page keeps its results when it is shown again. */
    fun start(key: SearchKey, params: Map<String, List<String>>) {
        if (started) return
        started = true
        viewModelScope.launch {
            val answer = runCatching { searchRepository.getSearchResults(key, params).awaitSingleOrNull() }
            _state.update {
                it.copy(loading = false, failed = answer.isFailure, results = answer.getOrNull()?.result?.ads.orEmpty())
            }
        }
    }
}

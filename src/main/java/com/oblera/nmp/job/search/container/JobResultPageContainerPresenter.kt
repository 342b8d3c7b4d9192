package com.oblera.nmp.job.search.container

import com.oblera.nmp.foundation.search.controller.SearchPageController
import com.oblera.nmp.foundation.search.resultpage.SearchResultPageContainerPresenter
import com.oblera.nmp.job.search.SearchResultsImpl
import com.oblera.nmp.job.search.container.state.JobSearchResultPageContainerState
import com.oblera.nmp.job.search.container.state.JobSearchResultStateContainer
import com.oblera.nmp.job.search.sort.JobSortOptionComparator

/**
 * The job result page container's presenter: the sort options of the search that the page shows, in the job
 * search's order (JobSortOptionComparator), the search's sort selected; the sort and display go to the page. The save
 * sheet offers the results' title as the search's name.
 */
class JobResultPageContainerPresenter(
    override val state: JobSearchResultPageContainerState,
    val searchResultStateContainer: JobSearchResultStateContainer,
    searchPageController: SearchPageController,
) : SearchResultPageContainerPresenter(searchPageController) {

    override val searchTitle: String? get() = searchResultStateContainer.results?.title

    override fun onSearchSuccess() {
        val results = searchResultStateContainer.results as? SearchResultsImpl ?: return
        state.sortOptions = results.filterResult.sorts.sortedWith(JobSortOptionComparator(state.searchKey))
        state.selectedSort = state.params["sort"]?.firstOrNull() ?: state.sortOptions.firstOrNull()?.sort
    }
}

package com.oblera.nmp.job.search.newsearch.viewmodel

import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.job.search.R
import com.oblera.nmp.job.search.newsearch.domain.model.SearchError
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce

internal suspend fun JobNewSearchViewModel.runLoadMoreError(
    syntax: SimpleSyntax<JobNewSearchState, JobNewSearchSideEffect>,
    error: SearchError,
) {
    // Handle expected no-more-results case gracefully
    if (error is SearchError.NoResultsError) {
        NmpLog.d(syntax, "No more results available")
        // Running out of pages is not a failure. An empty pagingParam and hasMore false stop
        // further loading, and the error is cleared so no message shows.
        syntax.reduce {
            state.copy(
                isLoadingMore = false,
                hasMore = false,
                pagingParam = "",
                error = null,
            )
        }
        return
    }

    // Handle actual errors
    NmpLog.e(syntax, "Load more error: ${error.message}", error)
    // hasMore and pagingParam stay unchanged, so loading more can be retried with the same
    // key.
    syntax.reduce {
        state.copy(
            isLoadingMore = false,
            error = error,
        )
    }

    // Show error for load more failure
    val errorMessage = stringResourceProvider.getString(R.string.job_new_search_load_more_failed)
    syntax.postSideEffect(JobNewSearchSideEffect.ShowError(errorMessage, isLoadMore = true))
}

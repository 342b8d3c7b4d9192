package com.oblera.nmp.job.search.newsearch.domain.model

import androidx.annotation.StringRes
import com.oblera.nmp.job.search.R

/** One sort order of the new job search: its kind, its label and the search's sort keyword ([kifKeyword]). */
data class JobSortOption(
    val type: SortType,
    @StringRes val labelResId: Int,
    val kifKeyword: String,
) {
    enum class SortType { RELEVANCE, PUBLISHED, CLOSEST }

    /** The value the search's "sort" parameter takes for this option. */
    val sortValue: String get() = kifKeyword

    companion object {
        /** The sort orders a search can offer; closest first only when it has a place to measure from. */
        fun getAvailableOptions(hasLocationContext: Boolean): List<JobSortOption> = listOfNotNull(
            JobSortOption(SortType.RELEVANCE, R.string.job_sort_option_relevance, "RELEVANCE"),
            JobSortOption(SortType.PUBLISHED, R.string.job_sort_option_published, "PUBLISHED_DESC"),
            JobSortOption(SortType.CLOSEST, R.string.job_sort_option_closest, "CLOSEST").takeIf { hasLocationContext },
        )
    }
}

/*
 * Builds a sample sort bottom sheet with three job sort options (relevance, published, closest)
 * and a preselected current option, so the sheet's layout can be previewed.
 */
package com.oblera.nmp.job.search.newsearch.ui.components

import androidx.compose.runtime.Composable
import com.oblera.nmp.job.search.R
import com.oblera.nmp.job.search.newsearch.domain.model.JobSortOption

/**
 * The current option is given as a keyword string, not an option object; "PUBLISHED_DESC" equals
 * the kifKeyword of the PUBLISHED entry, so that entry is the current one. Choosing an option does
 * nothing, since the callback is empty.
 */
object SortBottomSheetComposables {
    /**
     * Preview for SortBottomSheet with default styling.
     */
    internal val sortBottomSheet: @Composable () -> Unit = {
        val options = listOf(
            JobSortOption(
                type = JobSortOption.SortType.RELEVANCE,
                labelResId = R.string.job_sort_option_relevance,
                kifKeyword = "RELEVANCE"
            ),
            JobSortOption(
                type = JobSortOption.SortType.PUBLISHED,
                labelResId = R.string.job_sort_option_published,
                kifKeyword = "PUBLISHED_DESC"
            ),
            JobSortOption(
                type = JobSortOption.SortType.CLOSEST,
                labelResId = R.string.job_sort_option_closest,
                kifKeyword = "CLOSEST"
            )
        )
        SortBottomSheet(
            availableOptions = options, 
            currentSortOption = "PUBLISHED_DESC",
            onSortOptionSelected = { }
        )
    }
}

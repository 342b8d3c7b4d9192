package com.oblera.nmp.job.search.newsearch.ui.components

import androidx.compose.runtime.Composable
import com.oblera.nmp.foundation.search.ui.compose.SearchResultComposeItem
import no.fenrivex.status.Ribbon
import no.fenrivex.status.RibbonStyle
import no.ralrizo.search.commons.SearchKey

/**
 * Sample item for the grid preview. Every optional field is left at its default except the ribbon,
 * so the sponsored ribbon is visible. onClick is a no-op, so taps do nothing.
 */
object JobSearchResultItemComposables {

    /**
     * Preview for JobSearchResultItem in grid mode.
     */
    internal val jobSearchResultItemGridPreview: @Composable () -> Unit = {
        val item = SearchResultComposeItem(
            adId = 12345L,
            mainSearchKey = SearchKey.SEARCH_ID_JOB_FULLTIME,
            heading = "Senior Android Developer",
            location = "Oslo",
            author = "Example Employer",
            ribbon = Ribbon(ribbonText = "Fremhevet", ribbonStyle = RibbonStyle.SPONSORED),
        )

        JobSearchResultItemGrid(
            item = item,
            onClick = { }
        )
    }
}

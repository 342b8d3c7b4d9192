package com.oblera.nmp.job.search.newsearch.ui.components

import androidx.compose.runtime.Composable
import com.oblera.nmp.foundation.search.ui.compose.SearchResultComposeItem
import no.fenrivex.status.Ribbon
import no.fenrivex.status.RibbonStyle
import no.ralrizo.search.commons.SearchKey

/**
 * Sample item for the grid preview. Every optional field is null except the ribbon and isFavorite,
 * so the sponsored ribbon and favorite state are visible. onClick is a no-op, so taps do nothing.
 */
object JobSearchResultItemComposables {

    /**
     * Preview for JobSearchResultItem in grid mode.
     */
    internal val jobSearchResultItemGridPreview: @Composable () -> Unit = {
        val item = SearchResultComposeItem(
            adId = 12345L,
            featuredSearchId = SearchKey.SEARCH_ID_JOB_FULLTIME,
            heading = "Senior Android Developer",
            subHeading = "Oslo",
            paramMap = null,
            link = null,
            expiredAdMessageProvider = null,
            shortDescription = null,
            counterPartyPublicName = "Example Employer",
            detailedDescription = null,
            sellcardModel = null,
            ribbon = Ribbon(text = "Fremhevet", style = RibbonStyle.SPONSORED),
            vertical = null,
            isFavorite = true
        )

        JobSearchResultItemGrid(
            item = item,
            onClick = { }
        )
    }
}

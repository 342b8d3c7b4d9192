/*
 * Handles a tap on a search result. The click is tracked, and then the AI summary feature flag
 * decides between showing the summary and posting a navigation side effect.
 */
package com.oblera.nmp.job.search.newsearch.viewmodel

import com.oblera.nmp.android.log.NmpLog
import no.fenrivex.android.track.domain.SearchTracking
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect

internal suspend fun JobNewSearchViewModel.runResultItemClicked(
    syntax: SimpleSyntax<JobNewSearchState, JobNewSearchSideEffect>,
    adId: Long,
) {
    NmpLog.d(syntax, "Result item clicked: $adId")

    // Track ad click
    latestSearchResults?.apply {
        // Both tracking calls need latestSearchResults. Before any results exist, tracking is
        // skipped, but the tap still proceeds.
        pulseTrackerHelper.track(jobNewSearchTracking.trackClickSearchResult(adId, this))
        SearchTracking.trackECClickOnSearchResult(eventCollector, adId, this)
    }

    // If AI summary is enabled, show AI summary
    // Otherwise, navigate directly using side effect
    if (jobFeatureFlags.isJobNewSearchAiSummaryEnabled()) {
        showAISummary(adId)
    } else {
        syntax.postSideEffect(JobNewSearchSideEffect.NavigateToDetail(adId))
    }
}

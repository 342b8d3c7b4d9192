package com.oblera.nmp.job.search.smartsearch.data.model

import com.oblera.nmp.job.search.smartsearch.ui.FeedbackState
import com.oblera.nmp.job.search.smartsearch.viewmodel.JobSmartSearchViewType

/** What was said in one turn: the user's text and the model's answer. */
data class SmartSearchHistory(
    val userText: String? = null,
    val modelText: String? = null,
)

/** One answer of the smart search conversation, with its job ads, filters and the feedback given on it. */
data class JobSmartSearchConversationModel(
    val history: SmartSearchHistory = SmartSearchHistory(),
    val viewType: JobSmartSearchViewType = JobSmartSearchViewType.SEARCH_ITEM,
    val items: List<SmartSearchItem> = emptyList(),
    val allItems: List<SmartSearchItem> = emptyList(),
    val filteredItems: List<SmartSearchItem> = emptyList(),
    val recommendedAds: List<SmartSearchItem> = emptyList(),
    val allDynamicFilters: List<DynamicFilter> = emptyList(),
    val availableDynamicFilters: List<DynamicFilter> = emptyList(),
    val filterType: String? = null,
    val showAdsAndFiltersForMoreLoaded: Boolean = false,
    val loadMoreClickCount: Int = 0,
    val isError: Boolean = false,
    val feedbackState: FeedbackState = FeedbackState.Default,
    val previousFeedbackState: FeedbackState = FeedbackState.Default,
    val dislikeReason: String? = null,
    val feedbackFreeText: String? = null,
)

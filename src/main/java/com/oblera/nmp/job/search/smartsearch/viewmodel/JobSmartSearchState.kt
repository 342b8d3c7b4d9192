package com.oblera.nmp.job.search.smartsearch.viewmodel

import com.oblera.nmp.job.search.smartsearch.data.model.AIJobSummaryResponse
import com.oblera.nmp.job.search.smartsearch.data.model.JobSmartSearchConversationModel
import com.oblera.nmp.job.search.smartsearch.data.model.SmartSearchInputHistoryItem

/** The smart search page: the conversation so far, what is loading and which sheet shows. */
data class JobSmartSearchState(
    val isJobProfilePresent: Boolean = false,
    val placeholderSearch: List<String> = emptyList(),
    val placeholderDislike: List<String> = emptyList(),
    val input: String = "",
    val conversationId: String? = null,
    val conversationLanguage: String? = null,
    val conversation: List<JobSmartSearchConversationModel> = emptyList(),
    val inputHistory: List<SmartSearchInputHistoryItem> = emptyList(),
    val lastViewModelIndexWithScroll: Int = 0,
    val scrollInProgress: Boolean = false,
    val shouldScrollToEnd: Boolean = false,
    val showLoadingOnly: Boolean = false,
    val isJobProfileBasedSearch: Boolean = false,
    val showEmptyState: Boolean = true,
    val smartSearchError: Boolean = false,
    val showOutOfAiCreditBanner: Boolean = false,
    val showBottomViews: Boolean = true,
    val showAllFilters: Boolean = false,
    val currentFiltersType: String? = null,
    val recommendationAdsCount: Int = 0,
    val searchAdsCount: Int = 0,
    val seenAdIds: List<Long> = emptyList(),
    val isGeneratingAISummary: Boolean = false,
    val aiAdSummaryResponse: AIJobSummaryResponse? = null,
    val aiAdSummaryVisibleAdId: Long? = null,
    val showNoJobProfileSheet: Boolean = false,
    val showFeedbackBottomSheet: Boolean = false,
    val feedbackBottomSheetConversationItem: JobSmartSearchConversationModel? = null,
    val feedbackFreeText: String? = null,
    val feedbackDislikeReason: String? = null,
) {
    /** The conversation has started once a message was sent. */
    val isConversationStarted: Boolean get() = inputHistory.isNotEmpty()
}

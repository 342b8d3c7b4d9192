package com.oblera.nmp.job.search.smartsearch.data.model

/** The smart search server's answer to a message: its text, the job ads found and the filters over them. */
data class JobSmartSearchResponse(
    val history: SmartSearchHistory = SmartSearchHistory(),
    val items: List<SmartSearchItem> = emptyList(),
    val dynamicFilterList: List<DynamicFilter> = emptyList(),
    val filterType: String? = null,
) {
    /** The answer as a conversation entry: the recommended ads are those from the recommendations. */
    fun toModel(): JobSmartSearchConversationModel =
        JobSmartSearchConversationModel(
            history = history,
            items = items,
            allItems = items,
            filteredItems = items,
            recommendedAds = items.filter { it.source == DataSource.RECOMMENDATION },
            allDynamicFilters = dynamicFilterList,
            availableDynamicFilters = dynamicFilterList,
            filterType = filterType,
        )
}

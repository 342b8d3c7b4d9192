package com.oblera.nmp.recommerce.search.semanticsearch.tracking

import com.oblera.nmp.recommerce.search.tracking.VisibleItemPulseDataHolder

/** A tap on a result of the AI search, with its rank among the results. */
data class ClickItemViewTracking(val adId: String, val rank: Int) : SemanticSearchTrackingEvent

/** A result of the AI search that came into view. */
data class AddVisibleItemViewTracking(val visibleItemPulseDataHolder: VisibleItemPulseDataHolder) : SemanticSearchTrackingEvent

/** The related searches of the query [rawQueryId] that came into view. */
data class StartSuggestionViewTracking(val rawQueryId: String) : SemanticSearchTrackingEvent

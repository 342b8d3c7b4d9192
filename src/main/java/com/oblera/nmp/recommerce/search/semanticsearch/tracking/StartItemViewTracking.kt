/*
 * Semantic search tracking event holding an ad id and its rank.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.tracking

data class StartItemViewTracking(val adId: String, val rank: Int) : SemanticSearchTrackingEvent

package com.oblera.nmp.recommerce.search.semanticsearch.tracking

/** A tap on the camera button that starts a search by photo. */
data object ImageSearchClickTracking : SemanticSearchTrackingEvent

/** A thumb up ([feedback] true) or down on the AI search's results. */
data class FeedbackClickTracking(val feedback: Boolean) : SemanticSearchTrackingEvent

/** A tap on a card of a related-searches carousel: the card, its name and its place in the row. */
data class CarouselItemClickTracking(val item: String, val name: String, val position: Int) : SemanticSearchTrackingEvent

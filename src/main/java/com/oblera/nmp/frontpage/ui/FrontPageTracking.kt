/*
 * Tracking events of the front page as a sealed hierarchy: parameterless objects for page and
 * saved-search events, content-card events carrying the ContentCard, and transaction-feed and
 * item-card events carrying ids or prebuilt payload maps.
 */
package com.oblera.nmp.frontpage.ui

import no.fenrivex.promotions.contentcard.ContentCard

/** What the front page tracks; FrontPageTracker sends each case to its tracker. */
sealed interface FrontPageTracking {
    data object ViewFrontPage : FrontPageTracking
    data object OpenSavedSearch : FrontPageTracking
    data object ShowAllSavedSearches : FrontPageTracking
    data class ContentCardViewed(val contentCard: ContentCard) : FrontPageTracking
    data class ContentCardClicked(val contentCard: ContentCard) : FrontPageTracking
    data class ContentCardDismissed(val contentCard: ContentCard) : FrontPageTracking
    data class ContentCardPrimaryButtonClicked(val contentCard: ContentCard) : FrontPageTracking
    data class ContentCardBorderlessButtonClicked(val contentCard: ContentCard) : FrontPageTracking
    /**
     * adId is a String here, while OnGoingTransaction.adId is a Long, so building this event from
     * a transaction needs a conversion.
     */
    data class RecommerceTransactionFeedClicked(val adId: String, val actionName: String) : FrontPageTracking
    data class RecommerceTransactionFeedViewed(val adId: String) : FrontPageTracking
    data class MobilityTransactionFeedClicked(val adId: String, val adType: String) : FrontPageTracking
    data class MobilityTransactionFeedViewed(val adId: String, val adType: String) : FrontPageTracking
    /**
     * The map is passed on as it stands, and its values may be of any type.
     */
    data class ItemCardClicked(val pulseTrackingClick: Map<String, Any>) : FrontPageTracking
    data class ItemCardDisplayed(val pulseTrackingView: Map<String, Any>) : FrontPageTracking
}

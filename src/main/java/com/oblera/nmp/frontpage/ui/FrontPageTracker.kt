/*
 * Turns front page tracking events into calls on four feature trackers, one each for content
 * cards, recommendations, saved searches and transaction journeys. handleTrackingEvent is the
 * single entry point and keeps no state between calls. Every case except the page view is
 * delegated with fields copied from the event. The page view event is built here from a fixed
 * event object, tagged with the common pages vertical, and sent straight to pulseTrackerHelper.
 */
package com.oblera.nmp.frontpage.ui

import com.oblera.nmp.frontpage.ui.components.contentcards.ContentCardTracker
import com.oblera.nmp.frontpage.ui.components.orchestratedcontents.RecommendationsTracker
import com.oblera.nmp.frontpage.ui.components.savedsearches.SavedSearchesTracker
import com.oblera.nmp.frontpage.ui.components.transactionjourneys.TransactionJourneyTracker

import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent

/**
 * All five collaborators are injected through the constructor and only forwarded to; the class has
 * no other fields.
 */
internal class FrontPageTracker(
    private val pulseTrackerHelper: PulseTrackerHelper,
    private val contentCardTracker: ContentCardTracker,
    private val recommendationsTracker: RecommendationsTracker,
    private val savedSearchesTracker: SavedSearchesTracker,
    private val transactionJourneyTracker: TransactionJourneyTracker,
) {
    /**
     * This when is an expression without an else, so every FrontPageTracking case needs a branch.
     * A new case will not compile until it is handled here. The borderless and primary button
     * clicks both report buttonClicked = true. Only a plain card click reports false. Item card clicks
     * and displays forward the event's own click or view pulse events unchanged. Mobility events
     * also pass adType, while recommerce clicks pass an action name instead.
     */
    fun handleTrackingEvent(trackingEvent: FrontPageTracking) = when (trackingEvent) {
        // These three cases are matched by equality rather than by type, and no data is read from
        // them.
        FrontPageTracking.ViewFrontPage -> trackViewFrontpage()
        // Opening a saved search is reported without any search identity, since the tracker call
        // takes no arguments.
        FrontPageTracking.OpenSavedSearch -> savedSearchesTracker.trackOpenSavedSearch()
        // A see-all tap is reported through its own savedSearchesTracker call, separate from
        // opening one saved search.
        FrontPageTracking.ShowAllSavedSearches ->
            savedSearchesTracker.trackClickSeeAllSavedSearches()

        is FrontPageTracking.ContentCardBorderlessButtonClicked ->
            contentCardTracker.trackClickOnContentCard(
                cardId = trackingEvent.contentCard.cardId,
                cardLocation = trackingEvent.contentCard.cardLocation.stringValue,
                buttonClicked = true,
            )

        is FrontPageTracking.ContentCardClicked ->
            contentCardTracker.trackClickOnContentCard(
                cardId = trackingEvent.contentCard.cardId,
                cardLocation = trackingEvent.contentCard.cardLocation.stringValue,
                buttonClicked = false,
            )

        is FrontPageTracking.ContentCardDismissed ->
            contentCardTracker.trackDismissContentCard(
                cardId = trackingEvent.contentCard.cardId,
                cardLocation = trackingEvent.contentCard.cardLocation.stringValue,
            )

        is FrontPageTracking.ContentCardPrimaryButtonClicked ->
            contentCardTracker.trackClickOnContentCard(
                cardId = trackingEvent.contentCard.cardId,
                cardLocation = trackingEvent.contentCard.cardLocation.stringValue,
                buttonClicked = true,
            )

        is FrontPageTracking.ContentCardViewed ->
            contentCardTracker.trackViewContentCard(
                cardId = trackingEvent.contentCard.cardId,
                cardLocation = trackingEvent.contentCard.cardLocation.stringValue,
            )

        is FrontPageTracking.RecommerceTransactionFeedClicked ->
            transactionJourneyTracker.trackClickFrontPageTransactionJourneyRecommerce(
                adId = trackingEvent.adId,
                actionName = trackingEvent.actionName,
            )

        is FrontPageTracking.RecommerceTransactionFeedViewed ->
            transactionJourneyTracker.trackViewFrontPageTransactionJourneyRecommerce(
                adId = trackingEvent.adId,
            )

        is FrontPageTracking.MobilityTransactionFeedClicked ->
            transactionJourneyTracker.trackClickFrontPageTransactionJourneyMobility(
                adId = trackingEvent.adId,
                adType = trackingEvent.adType,
            )

        is FrontPageTracking.MobilityTransactionFeedViewed ->
            transactionJourneyTracker.trackViewFrontPageTransactionJourneyMobility(
                adId = trackingEvent.adId,
                adType = trackingEvent.adType,
            )

        is FrontPageTracking.ItemCardClicked ->
            recommendationsTracker.trackItemCardEvents(
                pulseTracking = trackingEvent.pulseTrackingClick,
            )

        is FrontPageTracking.ItemCardDisplayed ->
            recommendationsTracker.trackItemCardEvents(
                pulseTracking = trackingEvent.pulseTrackingView,
            )
    }

    /**
     * Takes no input from the event, so every ViewFrontPage produces an identical Pulse event
     * built from the same fixed strings for name, object_name and type.
     */
    private fun trackViewFrontpage() {
        // The id, name and type are all the same "Frontpage" string.
        val pulseEventObject =
            PulseEvent.EventObject(
                name = "Frontpage",
                object_name = "Frontpage",
                type = "Frontpage",
            )
        // viewObject makes this a view event for the object above; withVertical then tags it with
        // the common pages vertical value and the fixed vertical detail string
        // MarketplaceVertical.
        val viewFrontpageEvent =
            PulseEvent.viewObject(elementInfo = pulseEventObject).withVertical(
                vertical = PulseVerticalHelper.Vertical.commonPages.value,
                verticalDetail = "MarketplaceVertical",
            )

        // Sent directly through pulseTrackerHelper, unlike every other case, which reaches Pulse
        // through a feature tracker.
        pulseTrackerHelper.track(viewFrontpageEvent)
    }
}

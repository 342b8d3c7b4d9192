/*
 * Sends Pulse click and view events for the front page's transaction cards, both recommerce and
 * mobility. Every event uses the same object shape, named by the ad id under a fixed object name,
 * and is tagged with the common-pages vertical.
 */
package com.oblera.nmp.frontpage.ui.components.transactionjourneys

import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent

/** Pulse events for the front page's transaction cards, keyed by the ad they belong to. */
internal class TransactionJourneyTracker(
    private val pulseTrackerHelper: PulseTrackerHelper,
) {
    /**
     * For recommerce, the click label is the caller's actionName and the element type is fixed.
     * The mobility methods do the reverse: a fixed label, with the caller's adType as the element
     * type.
     */
    fun trackClickFrontPageTransactionJourneyRecommerce(adId: String, actionName: String) =
        pulseTrackerHelper.track(
            PulseEvent.clickObject(PulseIntent.Open, actionName, transactionObject(adId, RECOMMERCE))
                .withVertical(PulseVerticalHelper.Vertical.commonPages.value, "MarketplaceVertical"),
        )

    /**
     * The RECOMMERCE constant serves as both the view label and the element type.
     */
    fun trackViewFrontPageTransactionJourneyRecommerce(adId: String) =
        pulseTrackerHelper.track(
            PulseEvent.viewObject(PulseIntent.Show, RECOMMERCE, transactionObject(adId, RECOMMERCE))
                .withVertical(PulseVerticalHelper.Vertical.commonPages.value, "MarketplaceVertical"),
        )

    /**
     * Mobility clicks and views share the MOBILITY label and differ only in Open versus Show.
     */
    fun trackClickFrontPageTransactionJourneyMobility(adId: String, adType: String) =
        pulseTrackerHelper.track(
            PulseEvent.clickObject(PulseIntent.Open, MOBILITY, transactionObject(adId, adType))
                .withVertical(PulseVerticalHelper.Vertical.commonPages.value, "MarketplaceVertical"),
        )

    fun trackViewFrontPageTransactionJourneyMobility(adId: String, adType: String) =
        pulseTrackerHelper.track(
            PulseEvent.viewObject(PulseIntent.Show, MOBILITY, transactionObject(adId, adType))
                .withVertical(PulseVerticalHelper.Vertical.commonPages.value, "MarketplaceVertical"),
        )

    /**
     * The ad id becomes the object's name, so events for different ads differ there and in the
     * element type.
     */
    private fun transactionObject(adId: String, type: String) =
        PulseEvent.EventObject(name = adId, type = "UIElement", object_name = "Transaction journey", element_type = type)

    /**
     * These strings appear in the tracked events, so changing them changes what reporting
     * receives.
     */
    private companion object {
        const val RECOMMERCE = "Transaction journey recommerce"
        const val MOBILITY = "Transaction journey mobility"
    }
}

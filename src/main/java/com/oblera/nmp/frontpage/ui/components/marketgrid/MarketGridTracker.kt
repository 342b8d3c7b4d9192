/*
 * Turns a MarketTracking record into a Pulse click-object event with intent Open and sends it
 * through the injected PulseTrackerHelper. The record's tracking object, target and vertical each
 * fill one part of the event, and any of them may be null without stopping the event from being
 * sent.
 */
package com.oblera.nmp.frontpage.ui.components.marketgrid

import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketTracking

import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent

internal class MarketGridTracker(
    private val pulseTrackerHelper: PulseTrackerHelper,
) {

    fun trackClickMarketGrid(marketTracking: MarketTracking) {
        // With a null tracking object, the element name and element_type are null and no position
        // category is added. A present position is sent as its string form.
        val trackingObject = marketTracking.trackingObject
        val objectExtensions =
            trackingObject?.position?.let { mapOf("position" to it.toString()) } ?: emptyMap()
        val marketTrackingTarget = marketTracking.trackingTarget
        // Target categories are attached only when a target exists, with referralCommission
        // converted to a string. Without a target, the categories map is empty.
        val targetExtensions = marketTrackingTarget?.let {
            mapOf(
                "referralCommission" to it.referralCommission.toString(),
                "category" to it.category,
                "provider" to it.provider,
            )
        } ?: emptyMap()
        val pulseEvent = PulseEvent.clickObject(
            intent = PulseIntent.Open,
            pageName = marketTracking.name,
            elementInfo = PulseEvent.EventObject(
                name = trackingObject?.id,
                type = "UIElement",
                element_type = trackingObject?.elementType,
                categories = objectExtensions,
            ),
        ).withTarget(
            targetId = marketTrackingTarget?.id ?: "missing target id",
            targetType = marketTrackingTarget?.type ?: "missing target type",
            targetName = marketTrackingTarget?.name,
            categories = targetExtensions,
        ).withVertical(
            marketTracking.trackingVertical?.name ?: "missing vertical name ",
            marketTracking.trackingVertical?.type ?: "missing vertical type",
        )

        pulseTrackerHelper.track(pulseEvent)
    }
}

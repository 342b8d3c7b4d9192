package com.oblera.pulse.tracker

import android.webkit.WebView
import androidx.annotation.VisibleForTesting
import com.google.gson.JsonObject
import com.oblera.pulse.tracker.environment.PulseEnvironment
import com.oblera.pulse.tracker.hybrid.PulseHybridEventListener
import java.util.concurrent.TimeUnit

/**
 * track() and trackBlocking() are the variants without additional properties. trackBlocking also
 * accepts a nullable timeout and unit, so implementations must define what happens when either is
 * null.
 */
interface PulseTracker {

    /**
     * Get access to global configs
     */
    fun global(): GlobalPulseTracker

    /**
     * Apply the given Transform and return a tracker to allow method chaining
     */
    fun update(transform: Transform): PulseTracker

    /**
     * Build the expected Pulse payload object.
     */
    @VisibleForTesting
    fun build(additionalProperties: JsonObject?): JsonObject

    /**
     * Track global configs plus optional additional info.
     */
    fun track(additionalProperties: JsonObject?)

    /**
     * Tracking event using blocking API
     */
    fun trackBlocking(additionalProperties: JsonObject?, timeout: Long?, unit: TimeUnit?)


    /**
     * Track global config values
     */
    fun track()

    /**
     * Tracking blocking event using blocking API
     */
    fun trackBlocking()

    /**
     * Access to the set Pulse environment.
     */
    val pulseEnvironment: PulseEnvironment

    /**
     * Setup tracker for using in a WebView in Javascript
     */
    fun setupHybridMode(
        webView: WebView,
        webController: HybridWebController,
        automaticEventTransform: Boolean,
        pulseHybridEventListener: PulseHybridEventListener
    )
}

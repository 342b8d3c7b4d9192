package com.oblera.pulse.tracker;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.oblera.pulse.tracker.consents.Consents;
import com.oblera.pulse.tracker.environment.PulseEnvironment;
import com.oblera.pulse.tracker.hybrid.PulseHybridEventListener;
import com.oblera.pulse.tracker.internal.Engine;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The implementation of {@link GlobalPulseTracker}.
 */
public class PulseTrackerImpl implements GlobalPulseTracker {
    /**
     * Parent tracking context or {@code null} for the root tracker.
     */
    @Nullable private final PulseTrackerImpl parent;

    /**
     * The engine to send events and update {@link com.oblera.pulse.tracker.consents.Consents} and
     * user identification.
     */
    @NonNull private final Engine engine;

    /**
     * The root tracker of this hierarchy.
     * This is needed in order to be able to refer to the global tracker directly from child tracker.
     */
    @NonNull private final GlobalPulseTracker global;

    /**
     * Specifies how this tracker should update event properties. Could be {@code null}.
     */
    @Nullable private final Transform transform;

    /**
     * Contains credentials which are used to send the events.
     */
    @NonNull private final PulseEnvironment pulseEnvironment;

    /**
     * Creates root {@link PulseTracker}.
     * @param pulseEnvironment all environment credentials
     * @param engine provides a method to send to the queue
     */
    public PulseTrackerImpl(
        @NonNull PulseEnvironment pulseEnvironment,
        @NonNull Engine engine
    ) {
        this.pulseEnvironment = pulseEnvironment;
        this.engine = engine;
        this.global = this;
        this.parent = null;
        this.transform = null;
    }

    private PulseTrackerImpl(
        @NonNull PulseEnvironment pulseEnvironment,
        @NonNull Engine engine,
        @NonNull PulseTrackerImpl parent,
        @NonNull Transform transform
    ) {
        this.pulseEnvironment = pulseEnvironment;
        this.engine = engine;
        this.global = parent.global;
        this.parent = parent;
        this.transform = transform;
    }

    @Override
    public void enableTracking(boolean isEnabled) {
        engine.setTracking(isEnabled);
    }

    @Override
    public void setUserIdentified(@NonNull String userId) {
        engine.setUserIdentified(userId);
    }

    @Override
    public void setUserAnonymous() {
        engine.setUserAnonymous();
    }

    @Override
    public void setConsents(@NonNull Consents consents) {
        engine.setConsents(consents);
    }

    @Override
    public void resetEnvironmentId() {
        engine.resetEnvironmentId();
    }

    @Override
    @NonNull public PulseEnvironment getPulseEnvironment() {
        return pulseEnvironment;
    }

    @Override
    public void setupHybridMode(
            @NonNull WebView webView,
            @NonNull HybridWebController hybridWebController,
            @NonNull boolean automaticEventTransform,
            @NonNull PulseHybridEventListener PulseHybridEventListener
    ) {
        hybridWebController.setupWebController(pulseEnvironment, webView, automaticEventTransform, PulseHybridEventListener);
        if (hybridWebController instanceof WebViewClient) {
            final WebViewClient client = (WebViewClient) hybridWebController;
            webView.setWebViewClient(client);
        } else {
            Log.w("PULSE", "Passed HybridWebController parameter is not an instance of WebViewClient");
        }
    }

    @Override
    @NonNull public GlobalPulseTracker global() {
        return global;
    }

    @Override
    @NonNull public PulseTracker update(@NonNull Transform transform) {
        return new PulseTrackerImpl(pulseEnvironment, engine, this, transform);
    }

    /**
     * Builds the list of event properties by getting the parent properties and applying the children update logic.
     * For test purposes only.
     *
     * @return new JSON object with all properties
     */
    @Override
    @NonNull @VisibleForTesting public JsonObject build(@Nullable JsonObject properties) {
        return buildEvent(properties);
    }

    @Override
    public void track() {
        track(null);
    }

    @Override
    public void track(@Nullable JsonObject properties) {
        JsonElement obj = buildEvent(properties);
        engine.postEvent(obj.toString());
    }

    @Override
    public void trackBlocking() {
        trackBlocking(null, null, null);
    }

    @Override
    public void trackBlocking(@Nullable JsonObject properties,
                              @Nullable Long timeout,
                              @Nullable TimeUnit unit) {
        JsonElement obj = buildEvent(properties);
        engine.postEventBlocking(obj.toString(), timeout, unit);
    }

    @NonNull
    private JsonObject buildEvent(@Nullable JsonObject properties) {
        JsonObject result = getEventFromParent();
        result = applyTransform(result);
        if (properties != null) {
            result = mergeProperties(result, properties);
        }
        return result;
    }

    @NonNull
    private JsonObject getEventFromParent() {
        if (parent != null) {
            return parent.buildEvent(null);
        } else {
            return new JsonObject();
        }
    }

    @NonNull
    private JsonObject applyTransform(@NonNull JsonObject properties) {
        if (transform != null) {
            return transform.apply(properties, pulseEnvironment);
        }
        return properties;
    }

    @NonNull
    private JsonObject mergeProperties(@NonNull JsonObject dest, @NonNull JsonObject source) {
        for (Map.Entry<String, JsonElement> entry : source.entrySet()) {
            dest.add(entry.getKey(), entry.getValue());
        }
        return dest;
    }

    /**
     * Force retry pending network operations. For test purposes only.
     */
    @VisibleForTesting public void retryNetworkOperations() {
        engine.retryNetworkOperations();
    }
}

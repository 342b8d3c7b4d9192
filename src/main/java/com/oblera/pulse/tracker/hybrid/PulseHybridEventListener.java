package com.oblera.pulse.tracker.hybrid;

import androidx.annotation.NonNull;

/**
 * Receives the events that a web page hands to the native tracker.
 */
public interface PulseHybridEventListener {

    void onPulseHybridEventIntercepted(@NonNull String event);
}

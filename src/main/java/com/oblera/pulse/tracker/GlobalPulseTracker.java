package com.oblera.pulse.tracker;

import androidx.annotation.NonNull;

import com.oblera.pulse.tracker.consents.Consents;

/**
 * The root tracker: settings that apply to every tracker of the hierarchy.
 */
public interface GlobalPulseTracker extends PulseTracker {

    void enableTracking(boolean isEnabled);

    void setUserIdentified(@NonNull String userId);

    void setUserAnonymous();

    void setConsents(@NonNull Consents consents);

    void resetEnvironmentId();
}

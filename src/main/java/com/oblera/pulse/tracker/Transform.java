package com.oblera.pulse.tracker;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.oblera.pulse.tracker.environment.PulseEnvironment;

/**
 * Updates the properties of an event before it is sent; trackers apply their transforms from the
 * root down.
 */
public interface Transform {

    @NonNull
    JsonObject apply(@NonNull JsonObject properties, @NonNull PulseEnvironment pulseEnvironment);
}

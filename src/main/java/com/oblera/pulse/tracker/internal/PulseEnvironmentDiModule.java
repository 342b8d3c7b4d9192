/*
 * Holds the PulseEnvironment passed at construction and hands back that same instance on every
 * providePulseEnvironment call; the field is final, so it never changes after the module is built.
 */
package com.oblera.pulse.tracker.internal;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.oblera.pulse.tracker.environment.PulseEnvironment;

/** Provides the {@link PulseEnvironment} the tracker was created with. */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class PulseEnvironmentDiModule {

    @NonNull
    private final PulseEnvironment pulseEnvironment;

    public PulseEnvironmentDiModule(@NonNull PulseEnvironment pulseEnvironment) {
        this.pulseEnvironment = pulseEnvironment;
    }

    @NonNull
    public PulseEnvironment providePulseEnvironment() {
        return pulseEnvironment;
    }
}

package com.oblera.pulse.tracker;

import androidx.annotation.NonNull;

import com.oblera.pulse.tracker.environment.PulseEnvironment;
import com.oblera.pulse.tracker.internal.Engine;

/**
 * The factory of {@link PulseTracker} instances.
 * <ul>
 * <li>Method {@link #create(PulseEnvironment)} creates a minimal implementation of the {@link PulseTracker}.</li>
 * <li>Method {@link #create(PulseEnvironment, Transform)} allows to attach a custom transform function to a default tracker.</li>
 * <li>Method {@link #createWithDefaults(PulseEnvironment)} creates a {@link PulseTracker} with default event parameters.</li>
 * </ul>
 */
public final class PulseTrackerFactory {

    private PulseTrackerFactory() {}

    /**
     * Creates and configures a new {@link PulseTracker}.
     * You can use it as the root of a custom tracker hierarchy and add any properties and transformations you want.
     * It doesn't add any additional data such as  {@code device} or {@code provider}.
     *
     * @param pulseEnvironment credentials which are used to send the events.
     * @return created tracker.
     */
    @NonNull public static PulseTracker create(@NonNull PulseEnvironment pulseEnvironment) {
        Engine engine = Engine.getInstance(pulseEnvironment);
        return new PulseTrackerImpl(pulseEnvironment, engine);
    }

    /**
     * Creates and configures a new {@link PulseTracker}.
     * A combination of method {@link #create(PulseEnvironment)} with transform {@link PulseTracker#update(Transform)}.
     *
     * @param pulseEnvironment credentials which are used to send the events.
     * @param transform a function which is used to update JSON properties before every send.
     * @return created tracker.
     */
    @NonNull public static PulseTracker create(@NonNull PulseEnvironment pulseEnvironment, @NonNull Transform transform) {
        return create(pulseEnvironment).update(transform);
    }

    /**
     * Creates and configures a new {@link PulseTracker}.
     * A combination of method {@link #create(PulseEnvironment)} with transform of default event parameters.
     *
     * @param pulseEnvironment credentials which are used to send the events.
     * @return created tracker.
     */
    @NonNull public static PulseTracker createWithDefaults(@NonNull PulseEnvironment pulseEnvironment) {
        return create(pulseEnvironment, new GenericTrackerEventProperties());
    }
}

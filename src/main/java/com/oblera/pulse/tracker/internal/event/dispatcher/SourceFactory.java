/*
 * Keeps the business-thread handler, DAOs, event client, identification manager and throttle delay
 * so that a Source can be built from just a processor.
 */
package com.oblera.pulse.tracker.internal.event.dispatcher;

import androidx.annotation.NonNull;

import com.oblera.pulse.tracker.internal.components.DataProcessor;
import com.oblera.pulse.tracker.internal.event.client.EventClient;
import com.oblera.pulse.tracker.internal.identity.manager.IdentificationManager;
import com.oblera.pulse.tracker.internal.repository.EventDao;
import com.oblera.pulse.tracker.internal.repository.Identity;
import com.oblera.pulse.tracker.internal.repository.IdentityDao;
import com.oblera.pulse.tracker.internal.threads.HandlerWrapper;

@Deprecated
class SourceFactory {

    @NonNull
    private final HandlerWrapper businessThreadHandler;
    @NonNull
    private final EventDao eventDao;
    @NonNull
    private final IdentityDao identityDao;
    @NonNull
    private final EventClient eventClient;
    @NonNull
    private final IdentificationManager identificationManager;
    /**
     * Passed unchanged to Source, which uses it as the postDelayed delay in throttle.
     */
    private final long delay;

    SourceFactory(@NonNull HandlerWrapper businessThreadHandler,
                  @NonNull EventDao eventDao,
                  @NonNull IdentityDao identityDao,
                  @NonNull EventClient eventClient,
                  @NonNull IdentificationManager identificationManager,
                  long delay) {
        this.businessThreadHandler = businessThreadHandler;
        this.eventDao = eventDao;
        this.identityDao = identityDao;
        this.eventClient = eventClient;
        this.identificationManager = identificationManager;
        this.delay = delay;
    }

    /**
     * Each call makes a new Source, and because the Source constructor registers listeners on
     * eventClient and identificationManager, each Source created adds another pair of listeners.
     */
    @NonNull
    public Source create(@NonNull DataProcessor<Identity> processor) {
        return new Source(
                businessThreadHandler, processor, eventDao, identityDao, eventClient,
                identificationManager, delay);
    }

}

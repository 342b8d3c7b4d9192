/*
 * Builds the identity Source that feeds a given DataProcessor of Identity, wiring in the
 * business-thread handler, the IdentityDao and the IdentityClient, which are the same instances
 * for every source it creates.
 */
package com.oblera.pulse.tracker.internal.identity.manager;

import androidx.annotation.NonNull;

import com.oblera.pulse.tracker.internal.components.DataProcessor;
import com.oblera.pulse.tracker.internal.identity.client.IdentityClient;
import com.oblera.pulse.tracker.internal.repository.Identity;
import com.oblera.pulse.tracker.internal.repository.IdentityDao;
import com.oblera.pulse.tracker.internal.threads.HandlerWrapper;

/**
 * Creates the source of identities waiting for identification around a given processor.
 */
class SourceFactory {

    @NonNull
    private final HandlerWrapper businessThreadHandler;
    @NonNull
    private final IdentityDao identityDao;
    @NonNull
    private final IdentityClient identityClient;

    SourceFactory(@NonNull HandlerWrapper businessThreadHandler,
                  @NonNull IdentityDao identityDao,
                  @NonNull IdentityClient identityClient) {
        this.businessThreadHandler = businessThreadHandler;
        this.identityDao = identityDao;
        this.identityClient = identityClient;
    }

    @NonNull
    public Source create(@NonNull DataProcessor<Identity> processor) {
        // Nothing is cached: every call returns a new Source around the processor it is given,
        // with the shared dependencies passed ahead of it.
        return new Source(businessThreadHandler, processor, identityDao, identityClient);
    }
}

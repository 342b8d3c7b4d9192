/*
 * Holds the two handler wrappers, one for business-thread work and one for client-thread work, as
 * given at construction, and returns them unchanged from the provide methods.
 */
package com.oblera.pulse.tracker.internal.threads;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

/** This module provides the handler wrappers for both client and business threads. */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ThreadsDiModule {

    @NonNull final HandlerWrapper businessThreadHandler;

    @NonNull final HandlerWrapper clientThreadHandler;

    /**
     * Both fields are final, so every provide call returns the same instance for the module's
     * life.
     */
    public ThreadsDiModule(
            @NonNull HandlerWrapper businessThreadHandler,
            @NonNull HandlerWrapper clientThreadHandler) {
        this.businessThreadHandler = businessThreadHandler;
        this.clientThreadHandler = clientThreadHandler;
    }

    @NonNull
    public HandlerWrapper provideBusinessThreadHandler() {
        return businessThreadHandler;
    }

    @NonNull
    public HandlerWrapper provideClientThreadHandler() {
        return clientThreadHandler;
    }
}

/*
 * Holds the shared DAOs, batch loader and network-task factory so that a Processor can be built
 * from just a listener. create builds a new Processor on every call, and each one gets its own
 * NetworkTask from the factory, so processors never share a task or a batch queue.
 */
package com.oblera.pulse.tracker.internal.event.dispatcher;

import androidx.annotation.NonNull;

import com.oblera.pulse.tracker.internal.repository.EventDao;
import com.oblera.pulse.tracker.internal.repository.IdentityDao;

@Deprecated
class ProcessorFactory {

    @NonNull
    private final IdentityDao identityDao;
    @NonNull
    private final EventDao eventDao;
    @NonNull
    private final EventLoader eventLoader;
    @NonNull
    private final NetworkTaskFactory networkTaskFactory;

    ProcessorFactory(@NonNull IdentityDao identityDao,
                     @NonNull EventDao eventDao,
                     @NonNull EventLoader eventLoader,
                     @NonNull NetworkTaskFactory networkTaskFactory) {
        this.identityDao = identityDao;
        this.eventDao = eventDao;
        this.eventLoader = eventLoader;
        this.networkTaskFactory = networkTaskFactory;
    }

    @NonNull
    public Processor create(@NonNull DispatchManager.Listener listener) {
        return new Processor(identityDao, eventDao, eventLoader, networkTaskFactory, listener);
    }

}

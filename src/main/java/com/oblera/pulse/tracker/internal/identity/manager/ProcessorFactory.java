/*
 * Builds identity Processor objects that share one IdentityDao, MergeHelper and
 * CisSyncTaskFactory; only the listener differs from one create call to the next.
 */
package com.oblera.pulse.tracker.internal.identity.manager;

import androidx.annotation.NonNull;

import com.oblera.pulse.tracker.internal.repository.IdentityDao;

/**
 * Creates identity processors, each with its own CIS sync task.
 */
class ProcessorFactory {

    @NonNull
    private final IdentityDao identityDao;
    @NonNull
    private final MergeHelper mergeHelper;
    @NonNull
    private final CisSyncTaskFactory taskFactory;

    ProcessorFactory(@NonNull IdentityDao identityDao,
                     @NonNull MergeHelper mergeHelper,
                     @NonNull CisSyncTaskFactory taskFactory) {
        this.identityDao = identityDao;
        this.mergeHelper = mergeHelper;
        this.taskFactory = taskFactory;
    }

    @NonNull
    public Processor create(@NonNull IdentificationManager.Listener callback) {
        // The task factory itself is handed over, so the processor can create its own CIS sync
        // tasks later.
        return new Processor(identityDao, mergeHelper, taskFactory, callback);
    }
}

/*
 * Builds CisSyncTask objects that share one MergeHelper and NetworkTaskManager, pairing them with
 * a CisServiceWrapper from the provider and the callback the caller gives to create.
 */
package com.oblera.pulse.tracker.internal.identity.manager;

import androidx.annotation.NonNull;

import com.oblera.pulse.tracker.internal.di.Provider;
import com.oblera.pulse.tracker.internal.network.NetworkTaskManager;

/**
 * Creates CIS sync tasks; each task gets its service wrapper when it is created.
 */
class CisSyncTaskFactory {

    @NonNull
    private final MergeHelper mergeHelper;
    @NonNull
    private final NetworkTaskManager networkTaskManager;
    @NonNull
    private final Provider<CisServiceWrapper> serviceWrapperProvider;

    CisSyncTaskFactory(@NonNull MergeHelper mergeHelper,
                       @NonNull NetworkTaskManager networkTaskManager,
                       @NonNull Provider<CisServiceWrapper> serviceWrapperProvider) {
        this.mergeHelper = mergeHelper;
        this.networkTaskManager = networkTaskManager;
        this.serviceWrapperProvider = serviceWrapperProvider;
    }

    @NonNull
    public CisSyncTask create(@NonNull CisSyncTask.Callback callback) {
        // The provider is asked on every create call, so each task receives whatever the provider
        // returns at that moment rather than a wrapper captured when the factory was built.
        return new CisSyncTask(mergeHelper, networkTaskManager, serviceWrapperProvider.get(), callback);
    }
}

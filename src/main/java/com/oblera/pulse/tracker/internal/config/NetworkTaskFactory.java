/*
 * Builds configuration NetworkTask objects from one shared NetworkTaskManager and a provider of
 * ConfigurationServiceWrapper, pairing them with the callback the caller gives to create.
 */
package com.oblera.pulse.tracker.internal.config;

import androidx.annotation.NonNull;

import com.oblera.pulse.tracker.internal.di.Provider;
import com.oblera.pulse.tracker.internal.network.NetworkTaskManager;

/**
 * Creates configuration fetch tasks; each task gets its service wrapper when it is created.
 */
class NetworkTaskFactory {

    @NonNull
    private final NetworkTaskManager networkTaskManager;

    @NonNull
    private final Provider<ConfigurationServiceWrapper> serviceWrapperProvider;

    NetworkTaskFactory(@NonNull NetworkTaskManager networkTaskManager,
                       @NonNull Provider<ConfigurationServiceWrapper> serviceWrapperProvider) {
        this.networkTaskManager = networkTaskManager;
        this.serviceWrapperProvider = serviceWrapperProvider;
    }

    @NonNull
    public NetworkTask create(@NonNull NetworkTask.Callback callback) {
        // The provider is asked once per create call, not when the factory is built, so a wrapper
        // is obtained only when a task is actually made.
        return new NetworkTask(networkTaskManager, serviceWrapperProvider.get(), callback);
    }
}

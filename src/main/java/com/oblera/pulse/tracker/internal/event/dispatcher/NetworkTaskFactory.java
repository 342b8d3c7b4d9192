/*
 * Builds one NetworkTask per callback, sharing a single NetworkTaskManager but calling the wrapper
 * Provider for every task; with DispatcherDiModule's Provider, each task gets a newly built
 * DataCollectorServiceWrapper whose collector URL is read at creation.
 */
package com.oblera.pulse.tracker.internal.event.dispatcher;

import androidx.annotation.NonNull;

import com.oblera.pulse.tracker.internal.di.Provider;
import com.oblera.pulse.tracker.internal.network.NetworkTaskManager;

@Deprecated
class NetworkTaskFactory {
    @NonNull
    private final NetworkTaskManager networkTaskManager;

    @NonNull
    private final Provider<DataCollectorServiceWrapper> serviceWrapperProvider;

    NetworkTaskFactory(@NonNull NetworkTaskManager networkTaskManager,
                       @NonNull Provider<DataCollectorServiceWrapper> serviceWrapperProvider) {
        this.networkTaskManager = networkTaskManager;
        this.serviceWrapperProvider = serviceWrapperProvider;
    }

    @NonNull
    public NetworkTask create(@NonNull NetworkTask.Callback callback) {
        return new NetworkTask(networkTaskManager, serviceWrapperProvider.get(), callback);
    }
}

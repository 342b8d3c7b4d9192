/*
 * Packages one configuration fetch as a Task: start queues it on the NetworkTaskManager. Each
 * executeWithConnection attempt fetches through the wrapper, counts failures and passes a
 * downloaded configuration to the callback.
 */
package com.oblera.pulse.tracker.internal.config;

import androidx.annotation.NonNull;

import com.oblera.pulse.tracker.internal.network.NetworkTaskManager;
import com.oblera.pulse.tracker.internal.network.Task;
import com.oblera.pulse.tracker.internal.repository.Configuration;
import com.oblera.pulse.tracker.internal.utils.AssertionUtils;

class NetworkTask implements Task {

    interface Callback {
        void onConfigurationDownloaded(@NonNull final Configuration configuration);
    }

    @NonNull
    private final NetworkTaskManager networkTaskManager;

    @NonNull
    private final ConfigurationServiceWrapper configurationServiceWrapper;

    @NonNull
    private final Callback callback;

    /**
     * Counts consecutive null fetches. It is reset to zero on success, and start checks that it is
     * zero.
     */
    private int failedAttemptCount;

    NetworkTask(@NonNull final NetworkTaskManager networkTaskManager,
                @NonNull final ConfigurationServiceWrapper configurationServiceWrapper,
                @NonNull final NetworkTask.Callback callback) {
        this.networkTaskManager = networkTaskManager;
        this.configurationServiceWrapper = configurationServiceWrapper;
        this.callback = callback;
    }

    public void start() {
        AssertionUtils.assertTrue("Failed attempt count was not cleared at the end of last run.",
                failedAttemptCount == 0);

        networkTaskManager.enqueue(this);
    }

    @Override
    public int executeWithConnection() {
        final Configuration configuration = configurationServiceWrapper.fetchConfiguration();
        if (configuration == null) {
            failedAttemptCount++;
            // Returns 2 after a failed attempt and 1 after a success. The callback runs before 1
            // is returned, on the same thread as this method.
            return 2;
        }

        failedAttemptCount = 0;

        callback.onConfigurationDownloaded(configuration);

        return 1;
    }
}

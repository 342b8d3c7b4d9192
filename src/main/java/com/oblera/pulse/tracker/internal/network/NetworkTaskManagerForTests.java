package com.oblera.pulse.tracker.internal.network;

import android.content.Context;

import androidx.annotation.NonNull;

import com.oblera.pulse.tracker.internal.threads.HandlerWrapper;

/**
 * Used with "enable_advanced_testing": it watches no network and schedules no retry by itself;
 * failed tasks run again only on {@link #retryNetworkOperations()}.
 */
class NetworkTaskManagerForTests extends NetworkTaskManager {

    NetworkTaskManagerForTests(@NonNull final Context appContext,
                               @NonNull final HandlerWrapper businessThreadHandler,
                               @NonNull final BackoffStrategy backoffStrategy) {
        super(appContext, businessThreadHandler, backoffStrategy);
    }

    @Override
    protected void observeNetwork(@NonNull Context appContext) {
    }

    @Override
    protected void rescheduleAfterFailure() {
    }
}

/*
 * Specializes how NetworkTaskManager watches the network: it registers a default network callback
 * with ConnectivityManager and turns each onAvailable into postConnectionAvailable, leaving
 * failure rescheduling to the base class.
 */
package com.oblera.pulse.tracker.internal.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import androidx.annotation.NonNull;

import com.oblera.pulse.tracker.internal.threads.HandlerWrapper;
import com.oblera.pulse.tracker.internal.utils.ContextUtils;

/**
 * This variant learns of a new connection from a default network callback.
 */
class NetworkTaskManagerWithCallback extends NetworkTaskManager {

    NetworkTaskManagerWithCallback(@NonNull final Context appContext,
                                   @NonNull final HandlerWrapper businessThreadHandler,
                                   @NonNull final BackoffStrategy backoffStrategy) {
        super(appContext, businessThreadHandler, backoffStrategy);
    }

    @Override
    protected void observeNetwork(@NonNull Context appContext) {
        // Without the network-state permission or the service, retries fall back to backoff only.
        try {
            ConnectivityManager manager =
                    ContextUtils.getSystemService(appContext, Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                // registerDefaultNetworkCallback needs API level 24 and the network-state
                // permission; Android also calls onAvailable right after registration when a
                // default network already exists, so a connection present at startup is reported
                // too.
                manager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(@NonNull Network network) {
                        // onAvailable is invoked on a system callback thread, not on the business
                        // thread.
                        postConnectionAvailable();
                    }
                });
            }
        } catch (Exception ignored) {
        }
    }
}

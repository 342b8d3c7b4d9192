/*
 * Detects connectivity with a broadcast receiver registered for
 * ConnectivityManager.CONNECTIVITY_ACTION. Each broadcast posts a check to the business thread. If
 * the active network is connected there, postConnectionAvailable posts a state reset, which reruns
 * the queued tasks without delay.
 */
package com.oblera.pulse.tracker.internal.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.oblera.pulse.tracker.internal.threads.HandlerWrapper;
import com.oblera.pulse.tracker.internal.utils.ContextUtils;

class NetworkTaskManagerWithReceiver extends NetworkTaskManager {

    /**
     * A separate reference is kept here because the parent's handler field is private.
     */
    @NonNull private final HandlerWrapper businessThreadHandler;
    @NonNull private final BroadcastReceiver receiver;
    @NonNull private final Runnable checkConnectionRunnable;

    NetworkTaskManagerWithReceiver(@NonNull final Context appContext,
                                   @NonNull final HandlerWrapper businessThreadHandler,
                                   @NonNull final BackoffStrategy backoffStrategy) {
        super(appContext, businessThreadHandler, backoffStrategy);
        this.businessThreadHandler = businessThreadHandler;

        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, Intent intent) {
                // The intent's contents are ignored and the state is re-read in
                // checkConnectionRunnable. A broadcast reporting lost connectivity therefore only
                // triggers a check that does nothing.
                postCheckConnection();
            }
        };

        this.checkConnectionRunnable = new Runnable() {
            @Override
            public void run() {
                // This runs on the business thread and uses the application context captured from
                // the constructor argument.
                if (isConnected(appContext)) {
                    postConnectionAvailable();
                }
            }
        };
    }

    @Override
    protected void observeNetwork(@NonNull Context appContext) {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        ContextUtils.registerReceiver(appContext, receiver, filter);
    }

    @MainThread
    void postCheckConnection() {
        businessThreadHandler.post(checkConnectionRunnable);
    }

    /**
     * Returns false when the connectivity service is unavailable, when there is no active network,
     * when that network is not connected, or when the lookup throws. An error is therefore never
     * treated as a connection.
     */
    boolean isConnected(@NonNull final Context appContext) {
        try {
            ConnectivityManager manager =
                    (ConnectivityManager) ContextUtils.getSystemService(
                            appContext,
                            Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return false;
            }
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        } catch (Exception e) {
            // Do nothing.
        }
        return false;
    }

}

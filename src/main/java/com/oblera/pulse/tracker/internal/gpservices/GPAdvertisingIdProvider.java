/*
 * Reads the Google Play advertising ID, returning it only when the user has not limited ad
 * tracking and the lookup succeeds.
 */
package com.oblera.pulse.tracker.internal.gpservices;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * AdvertisingIdClient.getAdvertisingIdInfo is a blocking call and may not run on the main thread.
 */
@WorkerThread
public class GPAdvertisingIdProvider {

    @NonNull
    private final Context context;

    public GPAdvertisingIdProvider(@NonNull Context context) {
        // Only the application context is kept, so no activity is held by this provider.
        this.context = context.getApplicationContext();
    }

    @Nullable
    public String retrieveAdvertisingId() {
        final AdvertisingIdClient.Info adInfo = getAdvertisingIdClientInfo(context);

        if (adInfo != null) {
            // When limit-ad-tracking is enabled, null is returned even though an ID exists.
            if (!adInfo.isLimitAdTrackingEnabled()) {
                return adInfo.getId();
            }
        }

        return null;
    }

    @Nullable
    private static AdvertisingIdClient.Info getAdvertisingIdClientInfo(@NonNull final Context context) {
        AdvertisingIdClient.Info info;

        // Any Error or Exception from the lookup, such as missing Play services, becomes null, so
        // callers treat a failure the same way as having no ID.
        try {
            info = AdvertisingIdClient.getAdvertisingIdInfo(context);

        } catch (Error | Exception e) {
            info = null;
        }

        return info;
    }

}

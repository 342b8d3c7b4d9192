/*
 * Wraps calls on an Android Context so that any exception they throw is caught and replaced by a
 * fallback. The receiver calls then do nothing, most getters return null, and getBoolean returns
 * the caller's default. Receivers and system services go through the application context rather
 * than the given one, so a registration is tied to the application and not to a passed-in
 * activity. The matching unregister must also go through the application context, as
 * unregisterReceiver does.
 */
package com.oblera.pulse.tracker.internal.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import androidx.annotation.BoolRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Convenience methods based on {@link Context}. Exceptions thrown by the delegate are swallowed;
 * getters return null or the given default value instead.
 */
public final class ContextUtils {

    private static final String PREFS = "com.oblera.spt.tracking.sdk.CIS_PREFERENCE_FILE";

    private ContextUtils() {}

    // ------------------- Receivers -------------------

    public static void registerReceiver(
            @NonNull Context context,
            @NonNull BroadcastReceiver receiver,
            @NonNull IntentFilter filter) {
        // A failed registration is silent, so the caller cannot tell whether the receiver is
        // active.
        try {
            context.getApplicationContext().registerReceiver(receiver, filter);
        } catch (Exception ignored) {
            // ignored
        }
    }

    public static void unregisterReceiver(
            @NonNull Context context, @NonNull BroadcastReceiver receiver) {
        try {
            // On Android, unregistering a receiver that was never registered throws
            // IllegalArgumentException; here it is swallowed.
            context.getApplicationContext().unregisterReceiver(receiver);
        } catch (Exception ignored) {
            // ignored
        }
    }

    @Nullable
    public static <T> T getSystemService(@NonNull Context context, @NonNull String serviceName) {
        try {
            // This cast is unchecked, so the caller chooses T. A wrong type fails with
            // ClassCastException at the caller's assignment, outside this try.
            return (T) context.getApplicationContext().getSystemService(serviceName);
        } catch (Exception ignored) {
            return null;
        }
    }

    @Nullable
    public static Resources getResources(@NonNull Context context) {
        try {
            return context.getResources();
        } catch (Exception ignored) {
            return null;
        }
    }

    public static boolean getBoolean(@NonNull Context context, @BoolRes int id, boolean defValue) {
        // Falls back to defValue both when resources cannot be obtained and when the id is not
        // found. A missing id therefore yields defValue instead of Resources.NotFoundException.
        Resources resources = getResources(context);
        if (resources == null) return defValue;
        try {
            return resources.getBoolean(id);
        } catch (Exception ignored) {
            return defValue;
        }
    }

    @Nullable
    public static ApplicationInfo getApplicationInfo(@NonNull Context context) {
        try {
            return context.getApplicationInfo();
        } catch (Exception ignored) {
            return null;
        }
    }

    @Nullable
    public static PackageManager getPackageManager(@NonNull Context context) {
        try {
            return context.getPackageManager();
        } catch (Exception ignored) {
            return null;
        }
    }

    @Nullable
    public static String getPackageName(@NonNull Context context) {
        try {
            return context.getPackageName();
        } catch (Exception ignored) {
            return null;
        }
    }
}

/*
 * Decides whether a change of user id counts as a new user, and logs a warning when the same state
 * is set twice.
 */
package com.oblera.pulse.tracker.internal.user;

import android.util.Log;

import androidx.annotation.Nullable;

public class UserManager {

    /**
     * Two equal non-null ids or two nulls give false. A change between null and non-null, or two
     * different ids, gives true; for example null to "a" is true.
     */
    public static boolean isNewUser(@Nullable String currentUserId, @Nullable String newUserId) {
        if (currentUserId != null && newUserId != null) {
            if (currentUserId.equals(newUserId)) {
                Log.w("PULSE", "Detected multiple setUserIdentified invocations. Please double check if it's expected.");
            }
            return !currentUserId.equals(newUserId);
        } else if (currentUserId == null && newUserId == null) {
            Log.w("PULSE", "Detected multiple setUserAnonymous invocations. Please double check if it's expected.");
            return false;
        }
        return true;
    }
}

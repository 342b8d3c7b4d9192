/*
 * Static helpers for null-safe equality and non-null checks.
 */
package com.oblera.pulse.tracker.internal.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Null-safe helpers for objects. */
public final class ObjectUtils {

    private ObjectUtils() {}

    public static boolean equals(@Nullable Object a, @Nullable Object b) {
        // The identity check comes first, so equals(null, null) is true, and equals(null, x) is
        // false without calling any equals.
        return (a == b) || (a != null && a.equals(b));
    }

    @NonNull
    public static <T> T requireNonNull(@Nullable T object) {
        if (object == null) {
            throw new NullPointerException();
        }
        return object;
    }
}

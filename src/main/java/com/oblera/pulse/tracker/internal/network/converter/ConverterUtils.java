package com.oblera.pulse.tracker.internal.network.converter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Helpers for reading JSON values that may be missing. */
final class ConverterUtils {

    private ConverterUtils() {}

    /**
     * @return the string at {@code key}, or {@code null} when it is missing, JSON null or not a
     * primitive.
     */
    @Nullable
    static String getSafeStringValue(@NonNull JsonObject jsonObject, @NonNull String key) {
        final JsonElement element = jsonObject.get(key);
        if (element == null || !element.isJsonPrimitive()) {
            return null;
        }
        return element.getAsString();
    }
}

package com.oblera.pulse.tracker.internal.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;

public final class TextUtils {

    private TextUtils() {}

    public static boolean isEmpty(@Nullable CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static int getByteLength(@Nullable String str, @NonNull Charset charset) {
        // Null counts as 0. The result depends on the charset: "é" is 2 bytes in UTF-8 and 1 in
        // ISO-8859-1.
        return str != null ? str.getBytes(charset).length : 0;
    }

    /**
     * Checkes validity of a baseUrl.
     *
     * @param url the base url to check
     * @return true if the url is no MalformedURL and ends with a /,
     *     false in any other case.
     * Please note: "localhost" and any protocol known to {@link URL}, not only http[s],
     * are accepted.
     */
    public static boolean isValidBaseUrl(@NonNull String url) {
        try {
            new URL(url);
        } catch (MalformedURLException e) {
            return false;
        }

        return url.endsWith("/");
    }

    /**
     * Replaces all special character except letter and number to given separator.
     * <p>
     * This method replaces each occurrence of ".-/@&%#," and much more with the separator.
     * </p>
     * <p>
     *  Internally the applied regex is: '[^A-Za-z0-9]'
     * </p>
     *
     * @param value The String input value which may contain any chance of special character.
     * @param separator The String value to replace characters like symbols to.
     */
    public static String replaceAnyNonCharacterOrNonNumberWithSeparator(
            @NonNull String value,
            @NonNull String separator
    ) {
        // Each non-matching character is replaced on its own, non-ASCII letters included: "a.b-ø"
        // with "_" gives "a_b__". The separator is a replacement string, so "$" and "\" in it have
        // special meaning.
        return value.replaceAll("[^A-Za-z0-9]", separator);
    }
}

/*
 * Builds colon-separated identifier strings from a hash and an id, formats and parses UTC
 * timestamps with millisecond precision, and rounds coordinates to at most three decimals.
 * SimpleDateFormat and DecimalFormat keep mutable state and are not thread-safe. Each thread
 * therefore gets its own instance through a ThreadLocal, created on that thread's first use.
 * Locale.US is fixed throughout, so digits and the decimal point do not follow the device locale.
 */
package com.oblera.pulse.tracker.internal.utils;

import androidx.annotation.NonNull;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** This class provides some useful static methods. */
public final class ObleraUtils {

    /**
     * Each pattern takes the hash first and then the id; for example formatUserId("h", "42") gives
     * "sdrn:h:user:42".
     */
    private static final String APPLICATION_SIGNATURE = "sdrn:%s:application:%s";
    private static final String CLIENT_ID = "sdrn:%s:client:%s";
    private static final String ENVIRONMENT_ID = "sdrn:%s:environment:%s";
    private static final String SESSION_ID = "sdrn:%s:session:%s";
    private static final String USER_ID = "sdrn:%s:user:%s";
    private static final ThreadLocal<SimpleDateFormat> TIMESTAMP_FORMAT =
            new ThreadLocal<SimpleDateFormat>() {
                @Override
                protected SimpleDateFormat initialValue() {
                    SimpleDateFormat simpleDateFormat =
                            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
                    simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    return simpleDateFormat;
                }
            };
    private static final ThreadLocal<DecimalFormat> DECIMAL_FORMAT =
            new ThreadLocal<DecimalFormat>() {
                @Override
                protected DecimalFormat initialValue() {
                    DecimalFormat decimalFormat =
                            (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
                    // HALF_UP with "#.###" keeps at most three decimals, drops trailing zeros and
                    // uses no grouping. For example 12.34567 gives "12.346", 3.0 gives "3" and
                    // 1234.5 gives "1234.5".
                    decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
                    decimalFormat.applyPattern("#.###");
                    return decimalFormat;
                }
            };

    private ObleraUtils() {}

    @NonNull
    public static String formatApplicationSignature(
            @NonNull String obleraHash, @NonNull String applicationId) {
        return String.format(Locale.US, APPLICATION_SIGNATURE, obleraHash, applicationId);
    }

    @NonNull
    public static String formatClientId(@NonNull String obleraHash, @NonNull String clientId) {
        return String.format(Locale.US, CLIENT_ID, obleraHash, clientId);
    }

    @NonNull
    public static String formatEnvironmentId(
            @NonNull String obleraHash, @NonNull String environmentId) {
        return String.format(Locale.US, ENVIRONMENT_ID, obleraHash, environmentId);
    }

    @NonNull
    public static String formatSessionId(@NonNull String obleraHash, @NonNull String sessionId) {
        return String.format(Locale.US, SESSION_ID, obleraHash, sessionId);
    }

    @NonNull
    public static String formatUserId(@NonNull String obleraHash, @NonNull String clientUserId) {
        return String.format(Locale.US, USER_ID, obleraHash, clientUserId);
    }

    @NonNull
    public static String formatDate(@NonNull Date date) {
        return TIMESTAMP_FORMAT.get().format(date);
    }

    @NonNull
    public static Date parseDate(@NonNull String date) throws ParseException {
        return TIMESTAMP_FORMAT.get().parse(date);
    }

    @NonNull
    public static String truncateCoordinate(double coordinate) {
        return DECIMAL_FORMAT.get().format(coordinate);
    }
}

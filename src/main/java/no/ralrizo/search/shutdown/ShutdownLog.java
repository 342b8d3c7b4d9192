/*
 * Prints one line per shutdown event to standard out with wall-clock time, elapsed ms and ns since
 * the first logged event, the thread name and an optional subject. When an exception is given, its
 * stack trace follows the line.
 */
package no.ralrizo.search.shutdown;

import java.io.PrintStream;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import static java.lang.String.format;
import static java.lang.System.currentTimeMillis;
import static java.lang.System.nanoTime;
import static java.lang.Thread.currentThread;
import static org.apache.commons.lang3.StringUtils.leftPad;

public class ShutdownLog {
    private ShutdownLog(){}

    /**
     * Both are set lazily on the first log call, where -1 means unset, so elapsed times count from
     * that first call.
     */
    private static long startMillis = -1L;
    private static long startNanos = -1L;

    public static void logShutDown(final Object object, final String message) {
        logShutDown(object, message, null);
    }

    static void logShutDown(final String message, final Exception e) {
        logShutDown(null, message, e);
    }

    static void logShutDown(final Object object, final String message, final Exception e) {
        if (startMillis == -1L) {
            startMillis = currentTimeMillis();
        }
        if (startNanos == -1L) {
            startNanos = nanoTime();
        }
        // Elapsed values are zero-padded, e.g. 42 ms prints as 00042. Common-pool worker names are
        // shortened to forkjoin_N and left-padded to 21 characters so the columns line up.
        final String msg = "SHUTDOWN:   [" + getTime() +
                "]   ms: " + format("%05d", currentTimeMillis() - startMillis) +
                ", nano: " + format("%011d", nanoTime() - startNanos) +
                ", [" + leftPad(currentThread().getName().replaceAll("ForkJoinPool.commonPool-worker-", "forkjoin_"), 21) +
                "], " + (object != null ? (object + (", ")) : "") +
                message;
        final PrintStream printStream = System.out;
        printStream.println(msg);
        if (e != null) {
            e.printStackTrace(printStream);
        }
    }

    public static String getTime() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS"));
    }
}

package no.ralrizo.search.logging;

import java.util.concurrent.atomic.AtomicLongArray;

import org.apache.logging.log4j.Logger;

/**
 * Counts events in a ring of one-second buckets, which the timer advances once per second. Each
 * instance starts its own timer thread, and that thread is never cancelled.
 */
public class LogErrorIfMany {
    private final int numSeconds;
    private final int errorThreshold;
    private final Logger logger;
    private AtomicLongArray counter;
    private volatile int pos = 0;

    /**
     * Logs as warning, or as error once the number of events within the time window exceeds the threshold.
     *
     * @param logger         the logger this instance will be using to log errors
     * @param errorThreshold number of errors during "logmonitorTimeWindow" before logging pr error becomes worth a log.
     */
    public LogErrorIfMany(Logger logger, int logmonitorTimeWindow, int errorThreshold) {
        this.numSeconds = logmonitorTimeWindow;
        // One bucket per second of the window. The window must be positive, or indexing and the
        // modulo fail.
        counter = new AtomicLongArray(logmonitorTimeWindow);
        this.errorThreshold = errorThreshold;
        this.logger = logger;
        PositionUpdater positionUpdater = new PositionUpdater(this);
        positionUpdater.start();
    }

    private long getTotalEvents() {
        int total = 0;
        for (int i = 0; i < numSeconds; i++) {
            total += counter.get(i);
        }
        return total;
    }

    public void log(String msg, Throwable throwable) {
        counter.getAndIncrement(pos);
        // Logs as error only when the count strictly exceeds the threshold. With a threshold of 5,
        // the sixth event in the window is the first error.
        if (getTotalEvents() > errorThreshold) {
            logger.error(msg, throwable);
        } else {
            logger.warn(msg, throwable);
        }
    }

    void incrementPosition() {
        // Clears the next bucket before moving to it, so new events don't add onto counts from a
        // full window earlier.
        counter.set((pos + 1) % numSeconds, 0);
        pos = (pos + 1) % numSeconds;
    }
}

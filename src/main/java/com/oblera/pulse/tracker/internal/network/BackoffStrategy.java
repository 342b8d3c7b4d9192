package com.oblera.pulse.tracker.internal.network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Random;

/**
 * Exponential backoff algorithm with optional jitter.
 */
class BackoffStrategy {

    private final long baseDelay;

    BackoffStrategy(final long baseDelay) {
        this.baseDelay = baseDelay;
    }

    @NonNull
    public static BackoffStrategy create(final long delay, @Nullable Random random) {
        long maxJitter = 0;
        if (random != null) {
            // Jitter is drawn once, when the strategy is created, and every retry then shares it.
            // Because nextFloat is in [0, 1), the base ends up in [delay, 2 × delay).
            maxJitter = (long) (delay * random.nextFloat());
        }
        return new BackoffStrategy(delay + maxJitter);
    }

    /**
     * Returns the backoff delay in milliseconds to be used for the given retry attempt.
     * @param retryIteration the number of retry attempts to be the input for the backoff formula.
     * @return the backoff delay, or zero, if {@code retryIteration} is not positive.
     */
    public long getBackoffDelay(final int retryIteration) {
        if (retryIteration > 0) {
            // The delay doubles per attempt. With baseDelay 1000, attempts 1, 2 and 3 give 1000,
            // 2000 and 4000 ms.
            return baseDelay * (1L << (retryIteration - 1));
        }
        return 0;
    }

}

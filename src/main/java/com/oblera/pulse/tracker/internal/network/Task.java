package com.oblera.pulse.tracker.internal.network;

/**
 * An operation that needs a network connection, run by {@link NetworkTaskManager}.
 */
public interface Task {

    /**
     * @return 1 when the task completed, 2 when it failed and is to be retried later.
     */
    int executeWithConnection();
}

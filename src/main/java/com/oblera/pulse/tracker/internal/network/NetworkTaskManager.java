/*
 * Queues network tasks and runs them in order on the business-thread handler. It stops at the
 * first task that returns 2 and retries the rest later, after a BackoffStrategy delay that grows
 * with consecutive failed runs. A completed task or an emptied queue resets failedAttemptCount,
 * and each run that leaves tasks behind raises it. Subclasses report connectivity through
 * postConnectionAvailable, which resets the count and reruns the queue without delay. init() must
 * be called to start that observation.
 */
package com.oblera.pulse.tracker.internal.network;

import android.content.Context;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.oblera.pulse.tracker.internal.threads.HandlerWrapper;

import java.util.LinkedList;
import java.util.List;

/**
 * Component responsible for scheduling asynchronous operations that require network connection.
 *
 * Requests will be executed on a business thread. Failed attempts are automatically retried
 * with exponential backoff. The next attempt is triggered on connection change events.
 */
public abstract class NetworkTaskManager {

    @NonNull private final Context appContext;
    @NonNull private final HandlerWrapper businessThreadHandler;
    @NonNull private final BackoffStrategy backoffStrategy;

    @NonNull private final Runnable resetStateRunnable;
    @NonNull private final Runnable executeTasksRunnable;

    @NonNull private final List<Task> enqueuedTasks;
    private int failedAttemptCount;

    NetworkTaskManager(@NonNull final Context appContext,
                       @NonNull final HandlerWrapper businessThreadHandler,
                       @NonNull final BackoffStrategy backoffStrategy) {
        this.appContext = appContext;
        this.businessThreadHandler = businessThreadHandler;
        this.backoffStrategy = backoffStrategy;

        this.resetStateRunnable = new Runnable() {
            @Override
            public void run() {
                resetState();
            }
        };
        this.executeTasksRunnable = new Runnable() {
            @Override
            public void run() {
                executeTasks();
            }
        };

        this.enqueuedTasks = new LinkedList<>();
        this.failedAttemptCount = 0;
    }

    public final void init() {
        observeNetwork(appContext);
    }

    @VisibleForTesting
    public void retryNetworkOperations() {
        resetState();
    }

    public void enqueue(@NonNull final Task task) {
        enqueuedTasks.add(task);
        // Only the change from an empty queue to one task schedules a run. In the base
        // implementation, a non-empty queue already has a run scheduled by this method, by
        // rescheduleAfterFailure or by resetState, so later tasks simply join the queue.
        if (enqueuedTasks.size() == 1) {
            executeTasksAfterDelay();
        }
    }

    private void executeTasksAfterDelay() {
        // For a count of 0, getBackoffDelay returns 0, so a fresh queue runs at once. With a 1000
        // ms base, counts 1, 2 and 3 give delays of 1000, 2000 and 4000 ms.
        final long delay = backoffStrategy.getBackoffDelay(failedAttemptCount);
        businessThreadHandler.postDelayed(executeTasksRunnable, delay);
    }

    void executeTasks() {
        // This drops any pending scheduled run, so a direct call does not leave a second run
        // waiting behind this one.
        businessThreadHandler.removeCallbacks(executeTasksRunnable);

        while (!enqueuedTasks.isEmpty()) {
            Task task = enqueuedTasks.get(0);
            int result = task.executeWithConnection();
            // A result of 2 stops processing; the remaining tasks are retried later.
            if (result == 2) {
                break;
            } else {
                enqueuedTasks.remove(task);
                failedAttemptCount = 0;
            }
        }

        if (enqueuedTasks.isEmpty()) {
            failedAttemptCount = 0;
        } else {
            // Each run that ends with tasks still queued raises the count, which doubles the next
            // delay.
            failedAttemptCount++;
            rescheduleAfterFailure();
        }
    }

    protected void rescheduleAfterFailure() {
        executeTasksAfterDelay();
    }

    /**
     * Network is available - retry enqueued operations.
     */
    @AnyThread
    protected void postConnectionAvailable() {
        businessThreadHandler.post(resetStateRunnable);
    }

    protected abstract void observeNetwork(@NonNull Context appContext);

    void resetState() {
        // Cancelling first and then rescheduling with a count of 0 replaces a long backoff wait
        // with an immediate run.
        businessThreadHandler.removeCallbacks(executeTasksRunnable);
        failedAttemptCount = 0;
        if (!enqueuedTasks.isEmpty()) {
            executeTasksAfterDelay();
        }
    }

}

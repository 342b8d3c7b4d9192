/*
 * Sends one batch through DataCollectorServiceWrapper when the NetworkTaskManager runs it, then
 * reports the outcome through its Callback. start() must come first: it stores the batch and
 * enqueues the task, and executeWithConnection reads that stored batch.
 */
package com.oblera.pulse.tracker.internal.event.dispatcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.oblera.pulse.tracker.internal.network.NetworkTaskManager;
import com.oblera.pulse.tracker.internal.network.Task;
import com.oblera.pulse.tracker.internal.utils.AssertionUtils;

@Deprecated
class NetworkTask implements Task {
    interface Callback {
        void onDispatchCompleted();
        void onDispatchFailed();
    }

    @NonNull
    private final NetworkTaskManager networkTaskManager;

    @NonNull
    private final DataCollectorServiceWrapper dataCollectorServiceWrapper;

    @NonNull
    private final Callback callback;

    @Nullable
    private Batch batch;

    NetworkTask(@NonNull NetworkTaskManager networkTaskManager,
                @NonNull DataCollectorServiceWrapper dataCollectorServiceWrapper,
                @NonNull Callback callback) {
        this.networkTaskManager = networkTaskManager;
        this.dataCollectorServiceWrapper = dataCollectorServiceWrapper;
        this.callback = callback;
    }

    public void start(@NonNull Batch batch) {
        // A task holds at most one batch; the field stays non-null from start() until a completed
        // dispatch.
        AssertionUtils.assertNull("This task has been started before and hasn't completed yet.", this.batch);
        AssertionUtils.assertFalse("Empty batch cannot be dispatched.", batch.isEmpty());
        this.batch = batch;
        networkTaskManager.enqueue(this);
    }

    @Override
    public int executeWithConnection() {
        AssertionUtils.assertNotNull(batch);

        //noinspection ConstantConditions
        int responseCode = dataCollectorServiceWrapper.dispatchEvents(batch);
        // Both 200 and 400 responses complete the batch
        if (responseCode != 200 && responseCode != 400) {
            // Any other code, such as 201 or 500, counts as failure; the batch is not cleared, so
            // calling start() again on this task trips the null assertion.
            callback.onDispatchFailed();
            return 2;
        } else {
            // Cleared before the callback so onDispatchCompleted may call start() on this task
            // again.
            batch = null;
            callback.onDispatchCompleted();
            return 1;
        }
    }
}

/*
 * Runs a CIS identify call as a queued network task. start stores the identity and enqueues the
 * task. The network task manager later calls executeWithConnection, which fetches from CIS, merges
 * the reply with the stored input and hands the merged result to the callback. One input may be
 * pending at a time.
 */
package com.oblera.pulse.tracker.internal.identity.manager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.oblera.pulse.tracker.internal.network.NetworkTaskManager;
import com.oblera.pulse.tracker.internal.network.Task;
import com.oblera.pulse.tracker.internal.repository.Identity;
import com.oblera.pulse.tracker.internal.utils.AssertionUtils;

/**
 * Task that talks to CIS to get a missing identity and merges them.
 */
class CisSyncTask implements Task {

    @NonNull
    private final MergeHelper mergeHelper;
    @NonNull
    private final NetworkTaskManager networkTaskManager;
    @NonNull
    private final CisServiceWrapper cisServiceWrapper;
    @NonNull
    private final Callback callback;
    @Nullable
    private Identity input;

    CisSyncTask(@NonNull MergeHelper mergeHelper, @NonNull NetworkTaskManager networkTaskManager,
                @NonNull CisServiceWrapper cisServiceWrapper, @NonNull Callback callback) {
        this.mergeHelper = mergeHelper;
        this.networkTaskManager = networkTaskManager;
        this.cisServiceWrapper = cisServiceWrapper;
        this.callback = callback;
    }

    public void start(@NonNull Identity input) {
        // A new input is accepted only once the previous one has finished successfully, because
        // only that path clears the field.
        AssertionUtils.assertNull(this.input);
        this.input = input;
        networkTaskManager.enqueue(this);
    }

    @Override
    public int executeWithConnection() {
        AssertionUtils.assertNotNull(input);
        Identity responseIdentity = cisServiceWrapper.fetchIdentity(input);

        // A reply that is absent or not ready returns 2 and keeps input, and the callback is not
        // called.
        if (responseIdentity == null || !responseIdentity.isReady()) {
            // task result code: failed
            return 2;
        } else {
            Identity merged = mergeHelper.mergeWithCisResponse(input, responseIdentity);

            // Cleared before the callback runs, so the callback itself may call start on this task
            // again.
            input = null;

            callback.onIdentityObtainedFromCis(merged);
            // task result code: completed
            return 1;
        }
    }

    interface Callback {

        void onIdentityObtainedFromCis(@NonNull Identity identity);

    }

}

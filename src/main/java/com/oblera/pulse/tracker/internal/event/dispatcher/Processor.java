/*
 * Sends the stored events of one identity to the network batch by batch, deleting each batch once
 * it has gone out. process takes an identity from the DataProcessor pipeline, copies its batches
 * into a queue and starts the first one. The network task's completion callback removes the head
 * batch and starts the next, and its failure callback writes the remaining batches back. The
 * listener hears onDispatchDone after each finished step, and requestNewItem is called once the
 * identity's queue is emptied or its events are deleted.
 */
package com.oblera.pulse.tracker.internal.event.dispatcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.oblera.pulse.tracker.internal.components.DataProcessor;
import com.oblera.pulse.tracker.internal.repository.EventDao;
import com.oblera.pulse.tracker.internal.repository.Identity;
import com.oblera.pulse.tracker.internal.repository.IdentityDao;
import com.oblera.pulse.tracker.internal.utils.AssertionUtils;

import java.util.LinkedList;
import java.util.List;

@Deprecated
class Processor extends DataProcessor<Identity> {

    @NonNull
    private final IdentityDao identityDao;
    @NonNull
    private final EventDao eventDao;
    @NonNull
    private final EventLoader eventLoader;
    @NonNull
    private final DispatchManager.Listener callback;
    @NonNull
    private final NetworkTask task;

    /**
     * Queue of the current identity's batches; index 0 is the batch in flight, and the field is
     * null between identities.
     */
    @Nullable
    private List<Batch> batches;
    /**
     * Reset to false whenever a new round starts in process, so the remaining batches are written
     * back at most once per round.
     */
    private boolean eventsSaved;

    Processor(@NonNull IdentityDao identityDao,
              @NonNull EventDao eventDao,
              @NonNull EventLoader eventLoader,
              @NonNull NetworkTaskFactory networkTaskFactory,
              @NonNull DispatchManager.Listener callback) {
        this.identityDao = identityDao;
        this.eventDao = eventDao;
        this.eventLoader = eventLoader;
        this.callback = callback;

        // One task is created here and reused for every batch; its callbacks route results back
        // into this processor.
        this.task = networkTaskFactory.create(new NetworkTask.Callback() {
            @Override
            public void onDispatchFailed() {
                Processor.this.saveUpdatedEventsAfterFailure();
            }

            @Override
            public void onDispatchCompleted() {
                Processor.this.cleanupAfterDispatch();
            }
        });
    }

    @Override
    protected void process(@NonNull Identity identity) {
        // An identity that disallows tracking has its events deleted without any network call.
        if (!identity.isTrackingAllowed()) {
            // Delete all events for this identity instead of doing business as usual
            eventDao.deleteEventsForIdentity(identity.id);
            callback.onDispatchDone();
            requestNewItem();
        } else {
            // Copied into a LinkedList so the repeated remove(0) in cleanupAfterDispatch is cheap
            // and the loader's returned list is left unchanged.
            this.batches = new LinkedList<>(eventLoader.getBatchesForIdentity(identity));
            if (this.batches.isEmpty()) {
                // Nothing to send, so the round ends at once and the next identity is requested.
                this.batches = null;
                callback.onDispatchDone();
                requestNewItem();
            } else {
                eventsSaved = false;
                dispatchNextBatch();
            }
        }
    }

    private void dispatchNextBatch() {
        AssertionUtils.assertNotNull(batches);
        AssertionUtils.assertFalse("Wanted to dispatch a batch but list is empty.", batches.isEmpty());

        final Batch batch;
        // The head batch is sent but not removed; it stays at index 0 so cleanup removes exactly
        // this batch, and a failure still saves it with the rest.
        batch = batches.get(0);
        AssertionUtils.assertFalse("Wanted to dispatch a batch but it is empty.", batch.isEmpty());
        this.task.start(batch);
    }

    void saveUpdatedEventsAfterFailure() {
        // Remaining batches are saved only once per dispatch round
        if (eventsSaved) return;

        AssertionUtils.assertNotNull(batches);
        // Every batch still queued, including the one that just failed, is written back through
        // update.
        for (Batch batch : batches) {
            eventDao.update(batch.getItems());
        }

        eventsSaved = true;
    }

    void cleanupAfterDispatch() {
        AssertionUtils.assertNotNull(batches);
        AssertionUtils.assertFalse(
                "Wanted to do cleanup after dispatch but found no batches. This shouldn't happen.",
                batches.isEmpty());

        final Batch lastBatch;
        // Example: with batches [A, B, C], completing A removes A, deletes its events and starts
        // B; after C the list is empty, so it is set to null and a new identity is requested.
        lastBatch = batches.remove(0);
        eventDao.delete(lastBatch.getItems());

        if (batches.isEmpty()) {
            this.batches = null;
            callback.onDispatchDone();
            requestNewItem();
        } else {
            // The listener is told after every batch, not only after the last one.
            callback.onDispatchDone();
            dispatchNextBatch();
        }
    }

}

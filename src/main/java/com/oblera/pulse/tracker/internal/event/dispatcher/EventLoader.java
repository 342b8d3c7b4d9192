/*
 * Turns one identity's stored events into size-limited batches. Each event is completed by
 * EventUpdater if needed, packed greedily into the last batch, or deleted from the DAO when it
 * cannot be sent. Batches keep the DAO's event order, and updated bodies exist only in the
 * returned batches, not in the database.
 */
package com.oblera.pulse.tracker.internal.event.dispatcher;

import androidx.annotation.NonNull;

import com.oblera.pulse.tracker.internal.repository.Event;
import com.oblera.pulse.tracker.internal.repository.EventDao;
import com.oblera.pulse.tracker.internal.repository.Identity;
import com.oblera.pulse.tracker.internal.utils.AssertionUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * Loads not dispatched events from database and converts them to
 * batches ready to send to backend.
 */
class EventLoader {
    private static final int MAX_REQUEST_SIZE = 100_000;

    @NonNull
    private final EventDao eventDao;

    @NonNull
    private final EventUpdater eventUpdater;

    /**
     * Scratch list reused across calls; it is cleared after each delete, so it is empty between
     * calls.
     */
    @NonNull
    private final List<Event> temp;

    EventLoader(@NonNull EventDao eventDao,
                @NonNull EventUpdater eventUpdater) {
        this.eventDao = eventDao;
        this.eventUpdater = eventUpdater;
        this.temp = new LinkedList<>();
    }

    @NonNull
    public List<Batch> getBatchesForIdentity(@NonNull Identity identity) {
        LinkedList<Batch> batches = new LinkedList<>();

        for (Event event : eventDao.getEventsForIdentity(identity.id)) {
            Event updatedEvent = updateEventIfNeeded(event, identity);
            // An event still not ready after update (its body did not parse to a JSON object) or
            // longer than MAX_REQUEST_SIZE on its own is never batched.
            if (updatedEvent.isReady && hasSuitableLength(updatedEvent)) {
                // Only the last batch is tried: if adding the event pushes its JSON length past
                // 100,000, the event is taken back out and starts a new batch, so earlier batches
                // are never reopened.
                Batch lastBatch = batches.peekLast();
                if (lastBatch != null) {
                    lastBatch.add(updatedEvent);
                    if (hasSuitableLength(lastBatch)) {
                        continue;
                    } else {
                        lastBatch.removeLast();
                    }
                }

                Batch newBatch = new Batch();
                batches.add(newBatch);
                newBatch.add(updatedEvent);
                AssertionUtils.assertTrue("Event alone has suitable length but a brand new batch with this event hasn't." +
                                                  " How is this possible?",
                                          hasSuitableLength(newBatch));
            } else {
                // Events that cannot be sent are removed from the database
                temp.add(event);
            }
        }

        if (!temp.isEmpty()) {
            // The original rows, not the updated copies, are passed to delete.
            eventDao.delete(temp);
            temp.clear();
        }

        return batches;
    }

    @NonNull
    private Event updateEventIfNeeded(@NonNull Event event,
                                      @NonNull Identity identity) {
        if (event.isReady) {
            return event;
        } else {
            return eventUpdater.update(event, identity);
        }
    }

    private static boolean hasSuitableLength(@NonNull Event event) {
        return event.getJsonLength() <= MAX_REQUEST_SIZE;
    }

    private static boolean hasSuitableLength(@NonNull Batch batch) {
        return batch.getJsonLength() <= MAX_REQUEST_SIZE;
    }
}

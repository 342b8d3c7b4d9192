/*
 * Accepts raw event bodies from any thread and persists them on the client thread, then notifies
 * listeners on the business thread. put wraps the body in an Event and appends it, together with
 * an optional latch, to two parallel queues under the object lock, then posts one save runnable
 * per event. Each save run dequeues one pair, lets EventUpdater enrich the JSON, inserts it
 * through EventDao, releases the latch and posts a listener notification. resetSession likewise
 * posts to the client thread, so a reset is ordered after events already queued.
 */
package com.oblera.pulse.tracker.internal.event.client;

import android.database.sqlite.SQLiteConstraintException;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.oblera.pulse.tracker.internal.repository.Event;
import com.oblera.pulse.tracker.internal.repository.EventDao;
import com.oblera.pulse.tracker.internal.threads.HandlerWrapper;
import com.oblera.pulse.tracker.internal.utils.SafeList;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@WorkerThread
public class EventClient {

    public interface Listener {
        void onNewEvent();
    }

    @NonNull
    private final HandlerWrapper businessThreadHandler;

    @NonNull
    private final HandlerWrapper clientThreadHandler;

    @NonNull
    private final EventFactory eventFactory;

    @NonNull
    private final Session.SessionHolder sessionHolder;

    @NonNull
    private final EventUpdater eventUpdater;

    @NonNull
    private final EventDao eventDao;

    /**
     * FIFO queue of events waiting to be saved; always the same length as latches, and both are
     * touched only under this object's lock.
     */
    @NonNull
    private final List<Event> events;

    /**
     * Per-event latches, index-aligned with events; entries may be null when the caller does not
     * wait.
     */
    @NonNull
    private final List<CountDownLatch> latches;

    @NonNull
    private final SafeList<Listener> listeners;

    EventClient(
            @NonNull final HandlerWrapper businessThreadHandler,
            @NonNull final HandlerWrapper clientThreadHandler,
            @NonNull final EventFactory eventFactory,
            @NonNull final Session.SessionHolder sessionHolder,
            @NonNull final EventUpdater eventUpdater,
            @NonNull final EventDao eventDao
    ) {
        this.businessThreadHandler = businessThreadHandler;
        this.clientThreadHandler = clientThreadHandler;
        this.eventFactory = eventFactory;
        this.sessionHolder = sessionHolder;
        this.eventUpdater = eventUpdater;
        this.eventDao = eventDao;

        this.events = new LinkedList<>();
        this.latches = new LinkedList<>();
        this.listeners = new SafeList<>();
    }

    public void addListener(@NonNull final Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(@NonNull final Listener listener) {
        listeners.remove(listener);
    }

    /**
     * Posted rather than called directly, so the reset happens after every event already queued
     * has been saved against the old session.
     */
    @AnyThread
    public void resetSession() {
        clientThreadHandler.post(resetRunnable);
    }

    @NonNull
    private final Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            resetSessionHolder();
        }
    };

    void resetSessionHolder() {
        sessionHolder.reset();
    }

    @AnyThread
    public void put(@NonNull final String body, @Nullable final CountDownLatch syncLatch) {
        final Event event = eventFactory.create(body);
        addToDbAndNotify(event, syncLatch);
    }

    @AnyThread
    private void addToDbAndNotify(
            @NonNull final Event event,
            @Nullable final CountDownLatch syncLatch
    ) {
        // Event and latch are appended together under one lock so the two queues stay paired when
        // several threads call put at once.
        synchronized (this) {
            events.add(event);
            latches.add(syncLatch);
        }
        // Exactly one save runnable is posted per queued event, so each run of updateAndSaveEvent
        // finds at least one entry to remove.
        clientThreadHandler.post(saveEventRunnable);
    }

    @NonNull
    private final Runnable saveEventRunnable = new Runnable() {
        @Override
        public void run() {
            updateAndSaveEvent();
        }
    };

    void updateAndSaveEvent() {
        final Event event;
        final CountDownLatch syncLatch;
        synchronized (this) {
            // Removes from the head so events are saved in the order they were put; example: put A
            // then B posts two runs, the first saves A, the second B.
            event = events.remove(0);
            syncLatch = latches.remove(0);
        }
        // Enrichment happens outside the lock, so producers can keep enqueuing while the JSON is
        // rewritten.
        final Event updatedEvent = eventUpdater.updateEvent(event);
        try {
            // A constraint violation on insert is swallowed; the latch is still released and
            // listeners are still notified.
            eventDao.insert(updatedEvent);
        } catch (SQLiteConstraintException ignore) {
        }
        if (syncLatch != null) {
            // Counted down after the insert attempt, so a caller blocked on the latch resumes only
            // once this event has been through the DAO.
            syncLatch.countDown();
        }
        // Listeners are notified on the business thread, one notification per saved event.
        businessThreadHandler.post(notifyListenersRunnable);
    }

    @NonNull
    private final Runnable notifyListenersRunnable = new Runnable() {
        @Override
        public void run() {
            notifyListeners();
        }
    };

    public void notifyListeners() {
        // Runs on the business thread after each save; listeners are iterated from a SafeList, the
        // same list add and remove modify.
        for (Listener listener : listeners) {
            listener.onNewEvent();
        }
    }
}

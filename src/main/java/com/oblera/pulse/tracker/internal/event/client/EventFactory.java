/*
 * Wraps a raw body in a new Event with zero id and identity and the ready flag unset, before it is
 * enriched and stored.
 */
package com.oblera.pulse.tracker.internal.event.client;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.oblera.pulse.tracker.internal.repository.Event;

class EventFactory {

    @AnyThread
    @NonNull
    public Event create(@NonNull final String body) {
        // Zero id and identity and false ready flag are the defaults; EventUpdater copies these
        // three fields unchanged when it rewrites the body.
        return new Event(
                0L,
                body,
                0L,
                false
        );
    }
}

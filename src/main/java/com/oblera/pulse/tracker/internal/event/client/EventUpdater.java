/*
 * Rewrites an event's JSON body before it is stored. The body is parsed into a JsonObject, the
 * consent updater and then the session updater modify that same object in place, and the
 * serialized result becomes the body of a new Event that keeps the original id, identity and ready
 * flag.
 */
package com.oblera.pulse.tracker.internal.event.client;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.oblera.pulse.tracker.internal.repository.Event;

class EventUpdater {

    @NonNull
    private final SessionUpdater sessionUpdater;

    @NonNull
    private final ConsentUpdater consentUpdater;

    @NonNull
    private final JsonParser jsonParser;

    EventUpdater(
            @NonNull final SessionUpdater sessionUpdater,
            @NonNull final ConsentUpdater consentUpdater
    ) {
        this.sessionUpdater = sessionUpdater;
        this.consentUpdater = consentUpdater;
        this.jsonParser = new JsonParser();
    }

    @NonNull
    public Event updateEvent(@NonNull final Event event) {
        // Gson throws if the body is not valid JSON or is not a JSON object, so such a body fails
        // here before any update runs.
        final JsonObject json = getJson(event.body);
        consentUpdater.update(json);
        // Both updaters edit the same object in place, so their changes are combined in the single
        // toString below.
        sessionUpdater.update(json);
        return eventCopy(event, json.toString());
    }

    @NonNull
    private JsonObject getJson(@NonNull final String body) {
        return jsonParser.parse(body).getAsJsonObject();
    }

    /**
     * Returns a new Event rather than mutating the input, carrying over id, identity and ready
     * flag and swapping in the rewritten body.
     */
    @NonNull
    private Event eventCopy(@NonNull final Event event, @NonNull final String body) {
        return new Event(
                event.id,
                body,
                event.identity,
                event.isReady
        );
    }
}

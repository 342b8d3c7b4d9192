/*
 * Prolongs the current session for an incoming event and, when the event's session attribute is a
 * placeholder, fills it with the session's id and start time. update takes the event time from the
 * creationDate attribute, or the current time if it is absent or unparsable, and passes it to the
 * shared SessionHolder, so every event counts toward session activity. Only the JSON object is
 * modified; events without a session attribute, or with a non-placeholder value, keep their body
 * unchanged.
 */
package com.oblera.pulse.tracker.internal.event.client;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.oblera.pulse.tracker.internal.utils.ObleraUtils;

import java.util.Date;

class SessionUpdater {

    private static final String CREATION_DATE_ATTR = "creationDate";

    private static final String SESSION_ATTR = "session";

    /**
     * Placeholder values that mark the session attribute as waiting to be filled: the string "0"
     * and the empty string, plus JSON null checked below.
     */
    private static final JsonElement PLACEHOLDER_1 = new JsonPrimitive("0");

    private static final JsonElement PLACEHOLDER_2 = new JsonPrimitive("");

    private static final String ID_ATTR = "@id";

    private static final String START_TIME_ATTR = "startTime";

    @NonNull
    private final Session.SessionHolder sessionHolder;

    SessionUpdater(@NonNull final Session.SessionHolder sessionHolder) {
        this.sessionHolder = sessionHolder;
    }

    public void update(@NonNull JsonObject json) {
        // Computed for every event, even those without a session attribute, so all of them prolong
        // or roll over the session.
        final Date timestamp = offerTimestamp(json);
        final Session session = sessionHolder.retrieveAndProlong(timestamp);
        updateEventIfNeeded(json, session);
    }

    @NonNull
    private Date offerTimestamp(@NonNull final JsonObject json) {
        if (!json.has(CREATION_DATE_ATTR)) {
            return new Date(); // fall back to the current time when the timestamp is missing
        }
        try {
            // Any failure, such as a non-string value or an unparsable date, is caught and falls
            // through to the current-time fallback.
            return ObleraUtils.parseDate(json.get(CREATION_DATE_ATTR).getAsString());
        } catch (Exception ignore) {
        }
        return new Date(); // fall back to the current time when the timestamp cannot be parsed
    }

    private void updateEventIfNeeded(
            @NonNull final JsonObject json,
            @NonNull final Session session
    ) {
        // Events with no session attribute are left untouched.
        if (!json.has(SESSION_ATTR)) {
            return;
        }
        final JsonElement element = json.get(SESSION_ATTR);
        // Example: "session": "" or "session": null is replaced by an object with @id and
        // startTime, while an existing session object is kept as it is.
        if (PLACEHOLDER_1.equals(element) || PLACEHOLDER_2.equals(element) || JsonNull.INSTANCE.equals(element)) {
            json.add(SESSION_ATTR, createSessionObject(session));
        }
    }

    @NonNull
    private JsonObject createSessionObject(@NonNull final Session session) {
        // The object carries just the session's id under @id and its start time under startTime.
        final JsonObject result = new JsonObject();
        result.addProperty(ID_ATTR, session.getId());
        result.addProperty(START_TIME_ATTR, session.getStartTime());
        return result;
    }
}

/*
 * Fills in an event's "@id" when it holds a placeholder, editing the given JsonObject in place; an
 * event without "@id" is left without one.
 */
package com.oblera.pulse.tracker.internal.event.dispatcher;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.oblera.pulse.tracker.internal.repository.Identity;

import java.util.UUID;

/**
 * Replaces a placeholder `@id` property of an event ("0", "" or null)
 * with a random UUID.
 */
class EventIdUpdater {
    private static final String ID_ATTR = "@id";

    private static final JsonElement ZERO_ID = new JsonPrimitive("0");
    private static final JsonElement EMPTY_ID = new JsonPrimitive("");

    public void update(@NonNull JsonObject event,
                       @NonNull Identity identity) {
        if (event.has(ID_ATTR)) {
            JsonElement id = event.get(ID_ATTR);
            // JsonPrimitive equality keeps strings and numbers apart, so a numeric 0 id does not
            // match ZERO_ID and is kept.
            if (ZERO_ID.equals(id) || EMPTY_ID.equals(id) || JsonNull.INSTANCE.equals(id)) {
                event.addProperty(ID_ATTR, UUID.randomUUID().toString());
            }
        }
    }
}

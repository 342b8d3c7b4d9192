/*
 * Completes a stored event by parsing its body as a JSON object, letting the id, device and actor
 * updaters edit that one object in turn, and returning a new ready Event with the serialized
 * result. A body that does not parse to an object yields the input unchanged and still not ready,
 * which EventLoader then deletes.
 */
package com.oblera.pulse.tracker.internal.event.dispatcher;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.oblera.pulse.tracker.internal.repository.Event;
import com.oblera.pulse.tracker.internal.repository.Identity;
import com.oblera.pulse.tracker.internal.utils.AssertionUtils;

/**
 * Updates event with metadata of event from the identity.
 */
class EventUpdater {
    @NonNull
    private final EventIdUpdater eventIdUpdater;

    @NonNull
    private final DeviceUpdater deviceUpdater;

    @NonNull
    private final ActorUpdater actorUpdater;

    @NonNull
    private final JsonParser jsonParser;

    EventUpdater(@NonNull EventIdUpdater eventIdUpdater,
                 @NonNull DeviceUpdater deviceUpdater,
                 @NonNull ActorUpdater actorUpdater) {
        this.eventIdUpdater = eventIdUpdater;
        this.deviceUpdater = deviceUpdater;
        this.actorUpdater = actorUpdater;
        this.jsonParser = new JsonParser();
    }

    @NonNull
    public Event update(@NonNull Event event,
                        @NonNull Identity identity) {

        // Callers must pass a not-ready event and a ready identity; EventLoader calls this only
        // for events whose isReady is false.
        AssertionUtils.assertFalse("Event is already up to date. Cannot update it.", event.isReady);
        AssertionUtils.assertTrue("Identity is not ready. Cannot use it to update event.", identity.isReady());

        JsonObject eventJson;
        try {
            eventJson = getJson(event.body);
        } catch (Exception ex) {
            // Body is not a valid JSON object; the event stays unchanged
            return event;
        }

        // The updaters edit eventJson in place, so their order decides which one writes last to
        // any property they share.
        eventIdUpdater.update(eventJson, identity);
        deviceUpdater.update(eventJson, identity);
        actorUpdater.update(eventJson, identity);

        String updatedBody = eventJson.toString();
        //noinspection ConstantConditions
        return new Event(event.id,
                         updatedBody,
                         event.identity,
                         true);
    }

    @NonNull
    private JsonObject getJson(@NonNull String body) {
        // Malformed text makes parse throw, and a valid array or primitive makes getAsJsonObject
        // throw; update catches both.
        JsonElement jsonElement = jsonParser.parse(body);
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        return jsonObject;
    }
}

/*
 * Adds the tracker's current consents to an outgoing event JSON object in place, serialized as a
 * JSON tree with the given Gson.
 */
package com.oblera.pulse.tracker.internal.event.client;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.oblera.pulse.tracker.consents.Consents;
import com.oblera.pulse.tracker.internal.consents.manager.ConsentsManager;

/**
 * Stamps the consents currently set on the tracker into an event, unless the event carries its own.
 */
class ConsentUpdater {

    private static final String CONSENTS_ATTR = "consents";

    @NonNull
    private final ConsentsManager consentsManager;

    @NonNull
    private final Gson gson;

    ConsentUpdater(@NonNull final ConsentsManager consentsManager, @NonNull final Gson gson) {
        this.consentsManager = consentsManager;
        this.gson = gson;
    }

    public void update(@NonNull final JsonObject json) {
        final Consents consents = consentsManager.getConsents();
        // Gson's has also counts a key mapped to JSON null, so an event with an explicit
        // "consents": null keeps it and gets nothing added.
        if (consents == null || json.has(CONSENTS_ATTR)) {
            return;
        }
        json.add(CONSENTS_ATTR, gson.toJsonTree(consents));
    }
}

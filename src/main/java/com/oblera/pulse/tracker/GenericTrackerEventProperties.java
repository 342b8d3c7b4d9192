/*
 * Fills an event's JSON with default fields: deploy stage and tag, provider, a fixed id, actor,
 * creation date, device, tracker and, when available, location. It writes into the object it
 * receives and returns that same object. Gson's add replaces an existing key, so these values
 * overwrite any same-named keys already present, and PulseTrackerImpl merges caller properties
 * after this transform, so the caller's values win.
 */
package com.oblera.pulse.tracker;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.oblera.pulse.tracker.environment.DeployStage;
import com.oblera.pulse.tracker.environment.PulseEnvironment;

import java.util.Date;

/**
 * This class updates default event properties with device properties.
 */
class GenericTrackerEventProperties implements Transform {

    @Override
    @NonNull public JsonObject apply(@NonNull JsonObject properties, @NonNull PulseEnvironment pulseEnvironment) {

        final String deployStage = pulseEnvironment.getDeployStage();
        if (deployStage != null) {
            // deployStage is written only when it differs from the PRO stage value, so events from
            // that stage carry no deployStage key at all.
            if (!(DeployStage.PRO.getValue().equals(deployStage))) {
                properties.addProperty("deployStage", deployStage);
            }
        }

        final String deployTag = pulseEnvironment.getDeployTag();
        if (deployTag != null) {
            properties.addProperty("deployTag", deployTag);
        }

        JsonObject providerObject = JsonObjectFactories.createProvider(pulseEnvironment);
        properties.add("provider", providerObject);

        // The transform runs on every buildEvent, so creationDate is the time each event is built.
        Date currentDate = new Date();
        properties.addProperty("@id", "0");
        properties.add("actor", JsonObjectFactories.createActor());
        properties.addProperty("creationDate", Helpers.formatDate(currentDate));
        properties.add("device", JsonObjectFactories.createDevice(pulseEnvironment));
        properties.add("tracker", JsonObjectFactories.createTracker(pulseEnvironment));

        JsonObject location = JsonObjectFactories.createGeoCoordinates(pulseEnvironment);

        // Without this check a null location would be added as a JSON null member; skipping it
        // leaves the key out.
        if (location != null) {
            properties.add("location", location);
        }

        return properties;
    }
}

/*
 * Gson deserializer that maps the identify response fields onto the positional IdentityResponse
 * constructor, reading strings leniently and delegating ppId to Gson's context.
 */
package com.oblera.pulse.tracker.internal.network.converter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.oblera.pulse.tracker.advertising.PpIdValues;
import com.oblera.pulse.tracker.internal.identity.manager.IdentityResponse;

import java.lang.reflect.Type;

/**
 * Reads the "data" object of an identify response. Missing values become null; doTracking is
 * true only for a JSON true, and ppId goes through the registered {@link PpIdValues} adapter.
 */
public class IdentityResponseConverter implements JsonDeserializer<IdentityResponse> {

    private static final String ENVIRONMENT_ID = "environmentId";
    private static final String JWE = "jwe";
    private static final String USER_ID = "userId";
    private static final String AD_ID = "adId";
    private static final String DO_TRACKING = "doTracking";
    private static final String REFRESH_AFTER = "refreshAfter";
    private static final String PPID = "ppId";

    @Override
    public IdentityResponse deserialize(final JsonElement json,
                                        final Type typeOfT,
                                        final JsonDeserializationContext context) throws JsonParseException {
        // A non-object input, such as a JSON array or string, yields null instead of an exception.
        if (json == null || !json.isJsonObject()) {
            return null;
        }
        final JsonObject jsonObject = json.getAsJsonObject();
        // A non-boolean primitive is parsed from its text, so the number 1 gives false and the
        // string "true" gives true; a missing value, JSON null, array or object gives null.
        final JsonElement doTracking = jsonObject.get(DO_TRACKING);
        // Only an object is passed to context.deserialize; a string or array ppId gives null
        // rather than a parse error.
        final JsonElement ppId = jsonObject.get(PPID);
        // The arguments are positional, so swapping two string fields would still compile; any
        // primitive is read as text, so a refreshAfter of 3600 arrives as "3600".
        return new IdentityResponse(
                ConverterUtils.getSafeStringValue(jsonObject, ENVIRONMENT_ID),
                ConverterUtils.getSafeStringValue(jsonObject, JWE),
                ConverterUtils.getSafeStringValue(jsonObject, USER_ID),
                ConverterUtils.getSafeStringValue(jsonObject, AD_ID),
                doTracking != null && doTracking.isJsonPrimitive() ? doTracking.getAsBoolean() : null,
                ConverterUtils.getSafeStringValue(jsonObject, REFRESH_AFTER),
                ppId != null && ppId.isJsonObject() ? (PpIdValues) context.deserialize(ppId, PpIdValues.class) : null);
    }
}

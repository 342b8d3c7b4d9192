/*
 * Deserializes a JSON object keyed by lowercase vendor name into a PpIdValues with one
 * VendorAdIdentifiers slot for each of five vendors. Each vendor key that holds a nested object
 * gets its "ppId1" and "ppId2" strings read through ConverterUtils.getSafeStringValue. A vendor
 * key that is absent leaves that slot null. A null input element is treated as an empty object, so
 * the result then has all five slots null. A non-null element that is not a JSON object makes
 * Gson's getAsJsonObject throw.
 */
package com.oblera.pulse.tracker.internal.network.converter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.oblera.pulse.tracker.advertising.PpIdValues;
import com.oblera.pulse.tracker.advertising.VendorAdIdentifiers;
import com.oblera.pulse.tracker.advertising.vendors.AdvertisingVendors;

import java.lang.reflect.Type;
import java.util.Locale;

/**
 * To format
 * "ppid":{
 * "xandr":{
 * "ppId1":"ppid1_value",
 * "ppId2":"ppid2_value"
 * },
 * "brandmetrics":{
 * "ppId1":"ppid1_value",
 * "ppId2":"ppid2_value"
 * }
 * }
 */
public class PpIdValuesConverter implements JsonDeserializer<PpIdValues> {

    private static final String XANDR = AdvertisingVendors.XANDR.name().toLowerCase(Locale.ROOT);
    private static final String ADFORM = AdvertisingVendors.ADFORM.name().toLowerCase(Locale.ROOT);
    private static final String DELTA = AdvertisingVendors.DELTA.name().toLowerCase(Locale.ROOT);
    private static final String BRANDMETRICS = AdvertisingVendors.BRANDMETRICS.name().toLowerCase(Locale.ROOT);
    private static final String MARTAILER = AdvertisingVendors.MARTAILER.name().toLowerCase(Locale.ROOT);
    /**
     * Field names inside each vendor object. Gson key lookup is case-sensitive, so "ppid1" would
     * not match.
     */
    private static final String PPID1 = "ppId1";
    private static final String PPID2 = "ppId2";

    @Override
    public PpIdValues deserialize(final JsonElement json,
                                  final Type typeOfT,
                                  final JsonDeserializationContext context) throws JsonParseException {
        // The empty default lets a null element flow through the lookups below and yield null
        // vendors, instead of failing on a null receiver.
        JsonObject jsonObject = new JsonObject();
        if (json != null) {
            jsonObject = json.getAsJsonObject();
        }

        // Gson returns null for a missing key, which the ternaries below turn into a null vendor
        // slot. A key present with a non-object value throws here instead.
        final JsonObject xandrValuesObject = jsonObject.getAsJsonObject(XANDR);
        final JsonObject adformValuesObject = jsonObject.getAsJsonObject(ADFORM);
        final JsonObject deltaValuesObject = jsonObject.getAsJsonObject(DELTA);
        final JsonObject brandMetricsValuesObject = jsonObject.getAsJsonObject(BRANDMETRICS);
        final JsonObject martailerValuesObject = jsonObject.getAsJsonObject(MARTAILER);

        // Only a vendor object that is present produces identifiers. How a missing ppId1 or ppId2
        // inside it is handled is left to getSafeStringValue.
        final VendorAdIdentifiers xandr = xandrValuesObject != null
                ? new VendorAdIdentifiers(
                ConverterUtils.getSafeStringValue(xandrValuesObject, PPID1),
                ConverterUtils.getSafeStringValue(xandrValuesObject, PPID2)
        )
                : null;

        final VendorAdIdentifiers adform = adformValuesObject != null
                ? new VendorAdIdentifiers(
                ConverterUtils.getSafeStringValue(adformValuesObject, PPID1),
                ConverterUtils.getSafeStringValue(adformValuesObject, PPID2)
        )
                : null;

        final VendorAdIdentifiers delta = deltaValuesObject != null
                ? new VendorAdIdentifiers(
                ConverterUtils.getSafeStringValue(deltaValuesObject, PPID1),
                ConverterUtils.getSafeStringValue(deltaValuesObject, PPID2)
        )
                : null;

        final VendorAdIdentifiers brandMetrics = brandMetricsValuesObject != null
                ? new VendorAdIdentifiers(
                ConverterUtils.getSafeStringValue(brandMetricsValuesObject, PPID1),
                ConverterUtils.getSafeStringValue(brandMetricsValuesObject, PPID2)
        )
                : null;

        final VendorAdIdentifiers martailer = martailerValuesObject != null
                ? new VendorAdIdentifiers(
                ConverterUtils.getSafeStringValue(martailerValuesObject, PPID1),
                ConverterUtils.getSafeStringValue(martailerValuesObject, PPID2)
        )
                : null;

        // The argument order must match the PpIdValues constructor: xandr, adform, delta,
        // brandMetrics, martailer.
        return new PpIdValues(xandr, adform, delta, brandMetrics, martailer);
    }

}

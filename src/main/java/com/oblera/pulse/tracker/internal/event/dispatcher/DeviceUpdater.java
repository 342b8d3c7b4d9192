/*
 * Fills placeholder values in an event's "device" object from the current identity. A "jweIds" or
 * "environmentId" holding "0", "" or JSON null is overwritten: jweIds with the identity's JWE
 * token, environmentId with the identity's environment id formatted for the organization.
 * Attributes that are absent or hold real values are left as they are, and so is a device that is
 * not a JSON object. No attribute is ever added, and the event object is changed in place.
 */
package com.oblera.pulse.tracker.internal.event.dispatcher;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.oblera.pulse.tracker.environment.PulseEnvironment;
import com.oblera.pulse.tracker.internal.repository.Identity;
import com.oblera.pulse.tracker.internal.utils.AssertionUtils;
import com.oblera.pulse.tracker.internal.utils.ObleraUtils;

class DeviceUpdater {

	private static final String DEVICE_ATTR = "device";
	private static final String JWE_IDS_ATTR = "jweIds";
	private static final String ENVIRONMENT_ID_ATTR = "environmentId";

	private static final JsonElement ZERO_VALUE = new JsonPrimitive("0");
	private static final JsonElement EMPTY_VALUE = new JsonPrimitive("");

	@NonNull
	private final String organization;

	@NonNull
	private final JsonElement emptyEnvironmentIdValue;

	@NonNull
	private final JsonElement nullEnvironmentIdValue;

	/**
	 * Environment ids may already have been formatted around an empty or "null" id. The formatted
	 * forms of "" and "null" for this organization are therefore built once here and also matched
	 * as placeholders.
	 */
	DeviceUpdater(@NonNull PulseEnvironment environment) {
		this.organization = environment.getOrganization();
		this.emptyEnvironmentIdValue = new JsonPrimitive(ObleraUtils.formatEnvironmentId(organization, ""));
		this.nullEnvironmentIdValue = new JsonPrimitive(ObleraUtils.formatEnvironmentId(organization, "null"));
	}

	public void update(@NonNull JsonObject event, @NonNull Identity identity) {
		if (event.has(DEVICE_ATTR)) {
			JsonElement device = event.get(DEVICE_ATTR);
			if (!JsonNull.INSTANCE.equals(device) && device.isJsonObject()) {
				JsonObject deviceObject = device.getAsJsonObject();

				// NOTE: DCR expects the deviceObject field to be an object with
				// a property 'jweIds' and a property 'environmentId'
				updateJweToken(deviceObject, identity);
				// Each update runs independently, so a missing jweIds does not stop environmentId
				// from being filled.
				updateEnvironmentId(deviceObject, identity);
			}
		}
	}

	private void updateJweToken(@NonNull JsonObject deviceObject, @NonNull Identity identity) {
		if (deviceObject.has(JWE_IDS_ATTR)) {
			JsonElement jweToken = deviceObject.get(JWE_IDS_ATTR);
			// Only the string primitives "0" and "" and JSON null match here. A numeric 0 is a
			// different JsonPrimitive under Gson equality, so it is kept.
			if (ZERO_VALUE.equals(jweToken) || EMPTY_VALUE.equals(jweToken) || JsonNull.INSTANCE.equals(jweToken)) {
				AssertionUtils.assertNotNull("Identity.jweToken is null when updating device field.", identity.jweToken);
				deviceObject.addProperty(JWE_IDS_ATTR, identity.jweToken);
			}
		}
	}

	private void updateEnvironmentId(@NonNull JsonObject deviceObject, @NonNull Identity identity) {
		if (deviceObject.has(ENVIRONMENT_ID_ATTR)) {
			JsonElement environmentId = deviceObject.get(ENVIRONMENT_ID_ATTR);
			if (
				ZERO_VALUE.equals(environmentId) || EMPTY_VALUE.equals(environmentId) ||
				JsonNull.INSTANCE.equals(environmentId) || this.emptyEnvironmentIdValue.equals(environmentId) ||
				this.nullEnvironmentIdValue.equals(environmentId)
			) {
				AssertionUtils.assertNotNull("Identity.environmentId is null when updating device field.", identity.environmentId);
				String formattedEnvId = ObleraUtils.formatEnvironmentId(this.organization, identity.environmentId);
				deviceObject.addProperty(ENVIRONMENT_ID_ATTR, formattedEnvId);
			}
		}
	}

}

package com.oblera.pulse.tracker.internal.event.dispatcher;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.oblera.pulse.tracker.internal.repository.Identity;
import com.oblera.pulse.tracker.internal.utils.TextUtils;

class ActorUpdater {

	private static final String ACTOR_ATTR = "actor";
	private static final String ID_ATTR = "@id";

	private static final JsonElement ZERO_VALUE = new JsonPrimitive("0");
	private static final JsonElement EMPTY_VALUE = new JsonPrimitive("");

	public void update(@NonNull JsonObject event, @NonNull Identity identity) {
		// NOTE: DCR expects the actor field to be an object with the string property '@id'
		if (event.has(ACTOR_ATTR)) {
			JsonElement actor = event.get(ACTOR_ATTR);
			if (!JsonNull.INSTANCE.equals(actor) && actor.isJsonObject()) {
				JsonObject actorObject = actor.getAsJsonObject();
				if (actorObject.has(ID_ATTR)) {
					JsonElement actorId = actorObject.get(ID_ATTR);
					// Only the placeholders "0", "" and JSON null are touched; any other id is
					// left as it is.
					if (ZERO_VALUE.equals(actorId) || EMPTY_VALUE.equals(actorId) || JsonNull.INSTANCE.equals(actorId)) {
						if (TextUtils.isEmpty(identity.userId)) {
							// The user is no longer logged, remove the attribute
							actorObject.remove(ID_ATTR);
							// Drops the whole actor once removing '@id' leaves it empty, so an
							// empty object is not sent.
							if (actorObject.entrySet().isEmpty()) {
								event.remove(ACTOR_ATTR);
							}
						} else {
							// The user is now logged, update this field with the userId
							actorObject.addProperty(ID_ATTR, identity.userId);
						}
					}
				}
			}
		}
	}

}

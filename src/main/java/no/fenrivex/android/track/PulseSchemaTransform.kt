/*
 * Tags each outgoing tracker event with a fixed schema URL. apply adds the schema property,
 * replacing any existing value, on the event it receives and returns that same object.
 */
package no.fenrivex.android.track

import com.google.gson.JsonObject
import com.oblera.pulse.tracker.Transform
import com.oblera.pulse.tracker.environment.PulseEnvironment

class PulseSchemaTransform : Transform {

    companion object {
        private const val SCHEMA_ATTRIBUTE = "schema"
        private const val SCHEMA_VALUE = "http://schema.oblera.com/events/tracker-event.json/233.json"
    }

    override fun apply(
        event: JsonObject,
        pulseEnvironment: PulseEnvironment
    ): JsonObject {
        event.addProperty(SCHEMA_ATTRIBUTE, SCHEMA_VALUE)
        return event
    }

}

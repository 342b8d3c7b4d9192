/*
 * Adds the consent store's consents, converted to JSON, to each Pulse event passing through this
 * transform, but only when the event has no consents field yet; it edits and returns the same
 * event object.
 */
package no.fenrivex.android.track.pulse.consent

import com.google.gson.JsonObject
import com.oblera.pulse.tracker.Transform
import com.oblera.pulse.tracker.environment.PulseEnvironment
import com.talvimex.consentdata.ConsentStore
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.pulse.event.PulseKey

class PulseConsentsTransform(
    private val consentStore: ConsentStore
) : Transform {
    override fun apply(event: JsonObject, environment: PulseEnvironment): JsonObject {
        // An existing consents value, even JSON null, is kept because only the key's presence is
        // checked.
        if (!event.has(PulseKey.CONSENTS)) {
            event.add(PulseKey.CONSENTS, PulseTrackerHelper.createJsonObjectFromAny(consentStore.fromPulseConsent()))
        }

        return event
    }
}

package no.fenrivex.android.track

import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.oblera.nmp.android.log.NmpLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import no.fenrivex.android.track.pulse.PulseJsonSanitizer
import no.fenrivex.android.track.pulse.PulseTrackerProvider
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.koinext.getKoinScope
import org.koin.core.context.GlobalContext

class PulseTrackerHelper(
    internal val pulseTrackerProvider: PulseTrackerProvider,
    private val pulseLoginTracker: PulseLoginTracker,
) {

    /**
     * Prefer the [track] method taking a [PulseEvent] to facilitate a consistent Pulse interface
     */
    @Deprecated(message = "Prefer tracking PulseEvent", replaceWith = ReplaceWith("track(pulseEvent)"))
    fun track(jsonObject: JsonObject) {
        pulseTrackerProvider.track(jsonObject)
    }

    /**
     * This is the preferred method for tracking events using Pulse
     */
    fun track(pulseEvent: PulseEvent) {
        pulseTrackerProvider.track(pulseEvent.jsonObject)
    }

    /**
     * Attempt to track a Pulse event using any object that can be converted to JSON.
     * This is not the preferred way to track events - the pulse event classes are preferred
     * so that we can verify and check event definitions.
     */

    fun trackAny(pulseObject: Any?) {
        // Each call gets a new scope. The job is tied to no lifecycle and the caller cannot cancel
        // it.
        CoroutineScope(Dispatchers.IO).launch {
            // Gson conversion and sanitizing run on IO; only the tracker call is moved to Main.
            val pulseJson = PulseJsonSanitizer.sanitize(createJsonObjectFromAny(pulseObject))
            // Event tracking on Main Thread
            withContext(Dispatchers.Main) {
                pulseTrackerProvider.track(pulseJson)
            }
        }
    }

    companion object {
        fun createJsonObjectFromAny(pulseObject: Any?): JsonObject {
            return try {
                // asJsonObject throws for null, primitives and arrays, and all of these become an
                // empty JsonObject.
                createJsonElementFromAny(pulseObject).asJsonObject
            } catch (e: Exception) {
                NmpLog.e(this, "Failed to add Map as JsonObject: ${e.message}")
                JsonObject()
            }
        }

        fun createJsonElementFromAny(pulseObject: Any?): JsonElement {
            val gson: Gson = GsonBuilder().create()
            return gson.toJsonTree(pulseObject)
        }

        fun Map<String, Any>.isPulseEventOfType(type: String) =
            createJsonObjectFromAny(this).isPulseEventOfType(type)

        private fun JsonObject.isPulseEventOfType(type: String): Boolean {
            // Only the stored "@type" is lowercased, so type must be passed in lowercase to match.
            // A missing "@type" never matches.
            val typeName = getAsJsonPrimitive("@type")?.asString?.lowercase()
            return typeName.equals(type)
        }
    }
}

/** The tracker of this context's Koin scope, or of the root scope. */
fun Context.pulseTrackerHelper(): PulseTrackerHelper =
    (getKoinScope() ?: GlobalContext.get().scopeRegistry.rootScope).get()

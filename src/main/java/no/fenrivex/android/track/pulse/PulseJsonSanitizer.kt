package no.fenrivex.android.track.pulse

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * Drops JSON nulls from an event, at any depth, so that no key is sent without a value.
 */
object PulseJsonSanitizer {

    fun sanitize(jsonObject: JsonObject): JsonObject = JsonObject().apply {
        jsonObject.entrySet().forEach { (key, value) -> if (!value.isJsonNull) add(key, sanitize(value)) }
    }

    private fun sanitize(element: JsonElement): JsonElement = when {
        element.isJsonObject -> sanitize(element.asJsonObject)
        element.isJsonArray -> JsonArray().apply { element.asJsonArray.filterNot { it.isJsonNull }.forEach { add(sanitize(it)) } }
        else -> element
    }
}

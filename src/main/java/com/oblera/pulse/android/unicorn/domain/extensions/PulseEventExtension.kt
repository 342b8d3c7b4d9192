/*
 * Reads type fields from a PulseEvent's JSON, returning an empty string instead of throwing when a
 * key is missing or mistyped.
 */
package com.oblera.pulse.android.unicorn.domain.extensions

import com.oblera.pulse.android.unicorn.domain.model.PulseEvent

/**
 * Joins both types with " - ", e.g. "A - B".
 */
fun PulseEvent.getTypeAndObjectType(): String {
    return try {
        json.getString("@type") + " - " + json.getJSONObject("object").getString("@type")
    } catch (e: Exception) {
        ""
    }
}

val PulseEvent.objectType: String get() {
    return try {
        json.getJSONObject("object").getString("@type")
    } catch (e: Exception) {
        ""
    }
}


val PulseEvent.trackerType: String get() {
    return try {
        json.getJSONObject("tracker").getString("type")
    } catch (e: Exception) {
        ""
    }
}

/*
 * One event with its status, platform, optional validation, timestamp, raw JSON and key-path
 * values, which default to empty.
 */
package com.oblera.pulse.android.unicorn.domain.model

import org.json.JSONObject

data class PulseEvent(
    var eventType : String,
    var eventStatus : EventStatus,
    var eventPlatform : EventPlatform,
    var eventValidation : PulseEventValidation?,
    var timestamp : String,
    var json : JSONObject,
    val keyPathValues: Map<String, String> = mutableMapOf()
)

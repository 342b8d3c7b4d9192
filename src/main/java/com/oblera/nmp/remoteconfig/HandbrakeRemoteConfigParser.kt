package com.oblera.nmp.remoteconfig

import arrow.core.Either
import org.json.JSONObject

/**
 * Reads the "handbrake" remote-config value, a JSON object such as
 * `{"active": true, "kind": "update_required", "title": "…", "message": "…", "buttonTitle": "…",
 * "url": "…", "minRequiredBuild": 1005020000}`. An empty value or `"active": false` hides the
 * handbrake; malformed JSON is a Left.
 */
class HandbrakeRemoteConfigParser {
    fun readHandbrakeConfig(value: ByteArray): Either<Throwable, HandbrakeDisplayType> = Either.catch {
        val text = value.toString(Charsets.UTF_8).trim()
        if (text.isEmpty()) return@catch HandbrakeDisplayType.Hide
        val json = JSONObject(text)
        if (!json.optBoolean("active", false)) return@catch HandbrakeDisplayType.Hide
        HandbrakeDisplayType.Show(
            HandbrakeRemoteConfig(
                kind = HandbrakeKind.parse(json.optString("kind")),
                title = json.getString("title"),
                message = json.getString("message"),
                buttonTitle = json.getString("buttonTitle"),
                url = json.optString("url").takeIf { it.isNotEmpty() },
                minRequiredBuild = if (json.has("minRequiredBuild")) json.getInt("minRequiredBuild") else null,
            ),
        )
    }
}

package com.oblera.nmp.remoteconfig

/** Which blocking screen the "handbrake" remote-config key asks for. */
enum class HandbrakeKind(val key: String) {
    UNAVAILABLE("unavailable"),
    UPDATE_REQUIRED("update_required"),
    CLOSE_APP("close_app"),
    UNKNOWN("");

    companion object {
        fun parse(key: String?): HandbrakeKind = entries.firstOrNull { it != UNKNOWN && it.key == key } ?: UNKNOWN
    }
}

/** The texts and target of the blocking screen; minRequiredBuild only applies to UPDATE_REQUIRED. */
data class HandbrakeRemoteConfig(
    val kind: HandbrakeKind,
    val title: String,
    val message: String,
    val buttonTitle: String,
    val url: String?,
    val minRequiredBuild: Int?,
)

/** What the app shows for the handbrake key: nothing, or one blocking screen. */
sealed interface HandbrakeDisplayType {
    data object Hide : HandbrakeDisplayType

    data class Show(val config: HandbrakeRemoteConfig) : HandbrakeDisplayType
}

package com.oblera.pulse.tracker.environment

import com.m10s.pulse.sdk.api.BuildConfig

/**
 * The instance of this object specifies the properties of the tracker in the track message.
 */
class TrackerProperties {

    val type: String
        get() = "Android"

    val name: String
        get() = "AndroidPulseTracker"

    /**
     * A literal, unlike versionCode, which comes from BuildConfig; the two are not linked.
     */
    val versionName: String
        get() = "10.1.0-rc1"

    val versionCode: Int
        get() = BuildConfig.TRACKER_VERSION_CODE

}

/*
 * Maps the tablet flag to the label stored as deviceType.
 */
package com.oblera.pulse.tracker.environment

internal enum class DeviceType(val type: String) {
    MOBILE("mobile"), TABLET("tablet")
}

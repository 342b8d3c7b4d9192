/*
 * The three platforms an event can be tagged with.
 */
package com.oblera.pulse.android.unicorn.domain.model

enum class EventPlatform {
    ANDROID,
    IOS,
    WEB
}

/*
 * The two forms the sticky notification can take.
 */
package com.oblera.pulse.android.unicorn.domain.model

enum class StickyNotificationEnum {
    DETAILED_NOTIFICATION,
    SIMPLE_NOTIFICATION
}

/*
 * The two orders for listing events: newest or oldest first.
 */
package com.oblera.pulse.android.unicorn.domain.model

enum class EventSorting {
    NEWEST_FIRST,
    OLDEST_FIRST
}

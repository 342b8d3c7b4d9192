/*
 * Orders events by timestamp, newest or oldest first, and returns a new list while leaving the
 * input untouched.
 */
package com.oblera.pulse.unicorn.android.storage

import com.oblera.pulse.android.unicorn.domain.model.EventSorting
import com.oblera.pulse.android.unicorn.domain.model.PulseEvent
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornSortingProvider

internal class PulseUnicornSortingService : PulseUnicornSortingProvider {

    override fun sort(sortingType: EventSorting, unsortedEvents: List<PulseEvent>): List<PulseEvent> {
        // The when is returned as a value, so it must cover every EventSorting constant.
        return when (sortingType) {
            // Kotlin's sorting is stable, so events with equal timestamps keep their input order
            // in both directions.
            EventSorting.NEWEST_FIRST -> unsortedEvents.sortedByDescending { it.timestamp }
            EventSorting.OLDEST_FIRST -> unsortedEvents.sortedBy { it.timestamp }
        }
    }
}

/*
 * Returns the given events in the order that the chosen EventSorting value asks for.
 */
package com.oblera.pulse.android.unicorn.domain.usecase

import com.oblera.pulse.android.unicorn.domain.model.EventSorting
import com.oblera.pulse.android.unicorn.domain.model.PulseEvent

internal interface PulseUnicornSortingProvider {

    fun sort(
        sortingType: EventSorting,
        unsortedEvents: List<PulseEvent>
    ): List<PulseEvent>
}

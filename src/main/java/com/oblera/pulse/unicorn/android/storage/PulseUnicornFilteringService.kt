/*
 * Filters and summarizes PulseEvent lists for a filter screen, and publishes how many filter
 * values are selected. filterEvents first posts the selected-value count to
 * activeFiltersCountLive. It then keeps the events that match every category, where a match on any
 * one listed value within a category is enough. The getAvailable methods build the choices a user
 * can pick from the current events, as sorted distinct values.
 */
package com.oblera.pulse.unicorn.android.storage

import androidx.lifecycle.MutableLiveData
import com.oblera.pulse.android.unicorn.domain.extensions.objectType
import com.oblera.pulse.android.unicorn.domain.extensions.trackerType
import com.oblera.pulse.android.unicorn.domain.model.PulseEvent
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornFilteringProvider

internal class PulseUnicornFilteringService : PulseUnicornFilteringProvider {

    /**
     * Holds the total number of selected filter values and has no value until the first
     * filterEvents call.
     */
    override val activeFiltersCountLive: MutableLiveData<Int> = MutableLiveData()

    override fun filterEvents(
        eventType: List<String>,
        objectType: List<String>,
        trackerType: List<String>,
        status: List<String>,
        events: List<PulseEvent>
    ): List<PulseEvent> {
        // The count is values, not categories: eventType ["a","b"] with status ["X"] posts 3, even
        // though only two categories are active.
        countFiltersAndUpdateCounter(
            eventType,
            objectType,
            trackerType,
            status
        )

        // Categories combine with AND. With only eventType ["a"] set, an event with eventType "a"
        // passes whatever its other fields hold.
        return events.filter { event ->
            (eventType.filterByFieldValue(event.eventType) and
                    objectType.filterByFieldValue(event.objectType) and
                    trackerType.filterByFieldValue(event.trackerType) and
                    status.filterByFieldValue(event.eventStatus.name))
        }
    }

    // An empty filter list lets every value through.
    private fun List<String>.filterByFieldValue(fieldValue: Any): Boolean =
        if (this.isNotEmpty()) {
            this.contains(fieldValue)
        } else true

    private fun countFiltersAndUpdateCounter(
        eventType: List<String>,
        objectType: List<String>,
        trackerType: List<String>,
        status: List<String>
    ) {
        broadcastActiveFiltersCount(
            eventType.size + objectType.size + trackerType.size + status.size
        )
    }

    /**
     * distinctBy keeps the first event for each type before empty types are dropped, so the result
     * is unique non-empty names in natural String order.
     */
    override fun getAvailableEventTypes(events: List<PulseEvent>): List<String> =
        events.distinctBy {
            it.eventType
        }.filter {
            it.eventType.isNotEmpty()
        }.map {
            it.eventType
        }.sorted()

    override fun getAvailableObjectTypes(events: List<PulseEvent>): List<String> =
        events.distinctBy {
            it.objectType
        }.filter {
            it.objectType.isNotEmpty()
        }.map {
            it.objectType
        }.sorted()

    override fun getAvailableTrackerTypes(events: List<PulseEvent>): List<String> =
        events.distinctBy {
            it.trackerType
        }.filter {
            it.trackerType.isNotEmpty()
        }.map {
            it.trackerType
        }.sorted()

    /**
     * Unlike the other three lists, status names are not filtered for emptiness.
     */
    override fun getAvailableStatuses(events: List<PulseEvent>): List<String> =
        events.distinctBy {
            it.eventStatus.name
        }.map {
            it.eventStatus.name
        }.sorted()

    /**
     * postValue hands the value to the main thread later, so observers may see only the latest of
     * several quick posts.
     */
    private fun broadcastActiveFiltersCount(count: Int) {
        activeFiltersCountLive.postValue(count)
    }
}

/*
 * Declares the event store behind the screen. Events are added, cleared and restored with
 * undoClearEvents, and sorting, a search phrase and four filter categories are set on it. Each
 * filter category is exposed twice: as a LiveData getter and as a plain getter and setter pair.
 * The values offered for each category come from separate getAvailable methods.
 */
package com.oblera.pulse.android.unicorn.domain.usecase

import androidx.lifecycle.MutableLiveData

import com.oblera.pulse.android.unicorn.domain.model.EventSorting
import com.oblera.pulse.android.unicorn.domain.model.PulseEvent

internal interface PulseUnicornStorageProvider {

    val eventsLive: MutableLiveData<List<PulseEvent>>
    /**
     * The count is exposed through a function here, whereas the filtering provider exposes its
     * count as a property.
     */
    fun getCountOfActiveFiltersLive(): MutableLiveData<Int>
    val keyPathsLive: MutableLiveData<List<String>>
    val sortingLive: MutableLiveData<EventSorting>
    fun getEventTypeFiltersLive(): MutableLiveData<List<String>>
    fun getObjectTypeFiltersLive(): MutableLiveData<List<String>>
    fun getTrackerTypeFiltersLive(): MutableLiveData<List<String>>
    fun getStatusFiltersLive(): MutableLiveData<List<String>>
    /**
     * These are read-only, unlike the filters below.
     */
    fun getAvailableEventTypes(): List<String>
    fun getAvailableObjectTypes(): List<String>
    /**
     * Implementations and callers must use this exact name, which differs from
     * getAvailableTrackerTypes in the filtering provider.
     */
    fun getAvailableTackerTypes(): List<String>
    fun getAvailableStatuses(): List<String>

    /**
     * These plain lists are members separate from the filter LiveData above.
     */
    fun getEventTypeFilters(): List<String>
    fun setEventTypeFilters(eventTypeFilters: List<String>)
    fun getObjectTypeFilters(): List<String>
    fun setObjectTypeFilters(objectTypeFilters: List<String>)
    fun getTrackerTypeFilters(): List<String>
    fun setTrackerTypeFilters(trackerTypeFilters: List<String>)
    fun getStatusFilters(): List<String>
    fun setStatusFilters(statusFilters: List<String>)

    fun clearEvents()

    /**
     * Declared as the counterpart to clearEvents; neither method takes arguments or returns a
     * value.
     */
    fun undoClearEvents()

    fun addEvents(
        events: List<PulseEvent>
    )

    fun setSorting(
        selectedSorting: EventSorting
    )

    fun setSearchPhrase(
        searchPhrase: String
    )

    /**
     * Filters and the search phrase have separate clear methods, so a caller resetting both must
     * call each.
     */
    fun clearFilters()

    fun clearSearchPhrase()
}

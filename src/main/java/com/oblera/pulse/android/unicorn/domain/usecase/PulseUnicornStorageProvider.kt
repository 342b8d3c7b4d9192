package com.oblera.pulse.android.unicorn.domain.usecase

import androidx.lifecycle.MutableLiveData

import com.oblera.pulse.android.unicorn.domain.model.EventSorting
import com.oblera.pulse.android.unicorn.domain.model.PulseEvent

internal interface PulseUnicornStorageProvider {

    /**
     * All state is MutableLiveData, so any holder can post values without going through the
     * setters below.
     */
    val eventsLive: MutableLiveData<List<PulseEvent>>
    val countOfActiveFiltersLive: MutableLiveData<Int>
    val keyPathsLive: MutableLiveData<List<String>>
    val sortingLive: MutableLiveData<EventSorting>
    val eventTypeFiltersLive: MutableLiveData<List<String>>
    val objectTypeFiltersLive: MutableLiveData<List<String>>
    val trackerTypeFiltersLive: MutableLiveData<List<String>>
    val statusFiltersLive: MutableLiveData<List<String>>
    /**
     * These are read-only, unlike the filter vars below.
     */
    val availableEventTypes: List<String>
    val availableObjectTypes: List<String>
    val availableTackerTypes: List<String>
    val availableStatuses: List<String>

    /**
     * These plain vars are members separate from the filter LiveData above.
     */
    var eventTypeFilters: List<String>
    var objectTypeFilters: List<String>
    var trackerTypeFilters: List<String>
    var statusFilters: List<String>

    fun clearEvents()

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

    fun clearFilters()

    fun clearSearchPhrase()
}

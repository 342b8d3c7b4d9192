/*
 * Declares how events are filtered by four categories: event type, object type, tracker type and
 * status. The four getAvailable methods list the values each category offers for a given event
 * list. filterEvents narrows that list by the selected values of each category, and a LiveData
 * exposes the count of active filters.
 */
package com.oblera.pulse.android.unicorn.domain.usecase

import androidx.lifecycle.MutableLiveData

import com.oblera.pulse.android.unicorn.domain.model.PulseEvent

internal interface PulseUnicornFilteringProvider {

    /**
     * Typed as MutableLiveData, so any holder of the provider can post a new count as well as
     * observe it.
     */
    val activeFiltersCountLive: MutableLiveData<Int>

    fun getAvailableEventTypes(
        events: List<PulseEvent>
    ): List<String>

    fun getAvailableObjectTypes(
        events: List<PulseEvent>
    ): List<String>

    fun getAvailableTrackerTypes(
        events: List<PulseEvent>
    ): List<String>

    fun getAvailableStatuses(
        events: List<PulseEvent>
    ): List<String>

    fun filterEvents(
        eventType: List<String>,
        objectType: List<String>,
        trackerType: List<String>,
        status: List<String>,
        events: List<PulseEvent>
    ): List<PulseEvent>
}

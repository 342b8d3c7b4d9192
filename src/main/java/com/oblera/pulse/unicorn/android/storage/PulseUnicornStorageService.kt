/*
 * Keeps every event in memory and derives the displayed list from it. Any change to the events,
 * the sorting, the four filter lists or the search phrase reruns one pipeline: sort the full list,
 * filter the sorted copy, search the filtered copy, then post the result to eventsLive. Adding,
 * clearing or restoring events also recounts statuses for the notification updater. Cleared events
 * wait in an undo list until undoClearEvents returns them. Eight mutators are synchronized on the
 * instance; setSorting, setSearchPhrase and clearSearchPhrase are not.
 */
package com.oblera.pulse.unicorn.android.storage

import androidx.lifecycle.MutableLiveData

import com.oblera.pulse.android.unicorn.domain.model.EventSorting
import com.oblera.pulse.android.unicorn.domain.model.EventStatus
import com.oblera.pulse.android.unicorn.domain.model.PulseEvent
import com.oblera.pulse.android.unicorn.domain.usecase.NotificationUpdaterProvider
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornFilteringProvider
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornKeyPathProvider
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornSearchProvider
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornSortingProvider
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornStorageProvider

import java.util.concurrent.CopyOnWriteArrayList

internal class PulseUnicornStorageService(
    private val notificationUpdaterService: NotificationUpdaterProvider,
    private val sortingService: PulseUnicornSortingProvider,
    private val keyPathService: PulseUnicornKeyPathProvider,
    private val filteringService: PulseUnicornFilteringProvider,
    private val searchService: PulseUnicornSearchProvider
) : PulseUnicornStorageProvider {

    /**
     * Copy-on-write, so the pipeline and the status loop iterate a snapshot while another thread
     * inserts events. The field is volatile so that unsynchronized readers see the current
     * reference.
     */
    @Volatile
    private var events = CopyOnWriteArrayList<PulseEvent>()

    /**
     * Grows on every clear until an undo drains it. For example, clear 3 events, add 2, then clear
     * again: this list holds 5, and one undo restores all 5.
     */
    private val undoEvents = CopyOnWriteArrayList<PulseEvent>()
    private var sorting = EventSorting.NEWEST_FIRST

    /**
     * Plain lists written only inside synchronized methods. The getters below return these same
     * instances, not copies.
     */
    private val eventTypeFilters = mutableListOf<String>()
    private val objectTypeFilters = mutableListOf<String>()
    private val trackerTypeFilters = mutableListOf<String>()
    private val statusFilters = mutableListOf<String>()
    private var searchPhrase = ""

    override val eventsLive: MutableLiveData<List<PulseEvent>> = MutableLiveData()
    /**
     * Seeded with NEWEST_FIRST so observers have a value before setSorting is ever called.
     */
    override val sortingLive: MutableLiveData<EventSorting> = MutableLiveData(this.sorting)
    /**
     * Delegated to keyPathService; this class never posts to it.
     */
    override val keyPathsLive: MutableLiveData<List<String>>
        get() = keyPathService.keyPathsLive

    /**
     * Each starts out holding its backing list instance. clearFilters later posts those same
     * instances, while the setters post the caller's list instead.
     */
    private var eventTypeFilersLive = MutableLiveData<List<String>>(eventTypeFilters)
    private var objectTypeFiltersLive = MutableLiveData<List<String>>(objectTypeFilters)
    private var trackerTypeFiltersLive = MutableLiveData<List<String>>(trackerTypeFilters)
    private var statusFiltersLive = MutableLiveData<List<String>>(statusFilters)

    @Synchronized
    override fun addEvents(events: List<PulseEvent>) {
        // The new batch is inserted at index 0 in its given order. The pipeline then re-sorts it,
        // so insertion position does not decide the displayed order.
        this.events.addAll(0, events)
        sortFilterSearchAndUpdateEventsLive()
        // Recounts over the whole stored list, not only the new batch.
        updateNotificationCounters()
    }

    // Cleared events are kept so that undoClearEvents can restore them
    @Synchronized
    override fun clearEvents() {
        this.undoEvents.addAll(this.events)
        this.events.clear()
        // Posts the emptied list itself directly, without running the pipeline.
        setEventsLiveData(events)
        updateNotificationCounters()
    }

    @Synchronized
    override fun undoClearEvents() {
        // Restored events are appended after any added since the clear; the pipeline re-sorts
        // them.
        this.events.addAll(this.undoEvents)
        // Emptying the undo list here means a second undo adds nothing twice.
        this.undoEvents.clear()
        sortFilterSearchAndUpdateEventsLive()
        updateNotificationCounters()
    }

    override fun setSorting(selectedSorting: EventSorting) {
        this.sorting = selectedSorting
        // The new sorting is posted before the list is rebuilt.
        sortingLive.postValue(sorting)
        sortFilterSearchAndUpdateEventsLive()
    }

    @Synchronized
    override fun setEventTypeFilters(eventTypeFilters: List<String>) {
        this.eventTypeFilters.clear()
        this.eventTypeFilters.addAll(eventTypeFilters)
        sortFilterSearchAndUpdateEventsLive()
        // Posted only after the pipeline has run with the new filters.
        eventTypeFilersLive.postValue(eventTypeFilters)
    }

    @Synchronized
    override fun setObjectTypeFilters(objectTypeFilters: List<String>) {
        this.objectTypeFilters.clear()
        this.objectTypeFilters.addAll(objectTypeFilters)
        sortFilterSearchAndUpdateEventsLive()
        objectTypeFiltersLive.postValue(objectTypeFilters)
    }

    @Synchronized
    override fun setTrackerTypeFilters(trackerTypeFilters: List<String>) {
        this.trackerTypeFilters.clear()
        this.trackerTypeFilters.addAll(trackerTypeFilters)
        sortFilterSearchAndUpdateEventsLive()
        trackerTypeFiltersLive.postValue(trackerTypeFilters)
    }

    @Synchronized
    override fun setStatusFilters(statusFilters: List<String>) {
        this.statusFilters.clear()
        this.statusFilters.addAll(statusFilters)
        sortFilterSearchAndUpdateEventsLive()
        statusFiltersLive.postValue(statusFilters)
    }

    override fun getEventTypeFilters(): List<String> = eventTypeFilters

    override fun getObjectTypeFilters(): List<String> = objectTypeFilters

    override fun getTrackerTypeFilters(): List<String> = trackerTypeFilters

    override fun getStatusFilters(): List<String> = statusFilters

    /**
     * Options come from the full stored list, not the filtered view. Values hidden by the current
     * filters therefore stay selectable.
     */
    override fun getAvailableEventTypes(): List<String> =
        filteringService.getAvailableEventTypes(events)

    override fun getAvailableObjectTypes(): List<String> =
        filteringService.getAvailableObjectTypes(events)

    override fun getAvailableTackerTypes(): List<String> =
        filteringService.getAvailableTrackerTypes(events)

    override fun getAvailableStatuses(): List<String> =
        filteringService.getAvailableStatuses(events)

    override fun getEventTypeFiltersLive(): MutableLiveData<List<String>> = eventTypeFilersLive

    override fun getObjectTypeFiltersLive(): MutableLiveData<List<String>> = objectTypeFiltersLive

    override fun getTrackerTypeFiltersLive(): MutableLiveData<List<String>> = trackerTypeFiltersLive

    override fun getStatusFiltersLive(): MutableLiveData<List<String>> = statusFiltersLive

    /**
     * Owned by filteringService; this class never posts to it.
     */
    override fun getCountOfActiveFiltersLive(): MutableLiveData<Int> =
        filteringService.activeFiltersCountLive

    @Synchronized
    override fun clearFilters() {
        // Each list is emptied and posted in turn, and the pipeline runs once at the end.
        eventTypeFilters.clear()
        eventTypeFilersLive.postValue(eventTypeFilters)
        objectTypeFilters.clear()
        objectTypeFiltersLive.postValue(objectTypeFilters)
        trackerTypeFilters.clear()
        trackerTypeFiltersLive.postValue(trackerTypeFilters)
        statusFilters.clear()
        statusFiltersLive.postValue(statusFilters)
        sortFilterSearchAndUpdateEventsLive()
    }

    override fun setSearchPhrase(searchPhrase: String) {
        this.searchPhrase = searchPhrase
        sortFilterSearchAndUpdateEventsLive()
    }

    override fun clearSearchPhrase() {
        this.searchPhrase = ""
        sortFilterSearchAndUpdateEventsLive()
    }

    private fun sortFilterSearchAndUpdateEventsLive() {
        // Sorting runs before filtering and search, so their output keeps the sorted order. For
        // example, 10 events might be cut to 4 by a type filter and then to 2 by the search;
        // eventsLive gets those 2 in sorted order. Each stage receives a fresh copy from
        // toMutableList, so the stored list is not handed to the providers.
        val filteredEvents = filteringService.filterEvents(
            eventTypeFilters,
            objectTypeFilters,
            trackerTypeFilters,
            statusFilters,
            sortingService.sort(sorting, events).toMutableList()
        )
        val searchedAndSortedEvents =
            searchService.search(searchPhrase, filteredEvents.toMutableList())

        setEventsLiveData(searchedAndSortedEvents)
    }

    private fun setEventsLiveData(events: List<PulseEvent>) {
        // postValue may be called from any thread and delivers on the main thread. If several
        // posts arrive before dispatch, only the last one is delivered.
        eventsLive.postValue(events)
    }

    // Sent events count as valid ones
    private fun updateNotificationCounters() {
        // SENT and VALID count as valid, INVALID as invalid, and the three FAILED statuses as
        // failed; any other status is skipped. For example, SENT, VALID, INVALID and FAILED_VALID
        // give (2, 1, 1).
        var validCount = 0
        var invalidCount = 0
        var failedCount = 0

        for (event in events) {
            when (event.eventStatus) {
                EventStatus.SENT, EventStatus.VALID -> validCount++
                EventStatus.INVALID -> invalidCount++
                EventStatus.FAILED, EventStatus.FAILED_INVALID, EventStatus.FAILED_VALID ->
                    failedCount++
                else -> Unit
            }
        }
        notificationUpdaterService.updateNotificationCounters(validCount, invalidCount, failedCount)
    }
}

/*
 * Gives the filter summary bottom sheet one LiveData per filter category plus the events LiveData,
 * all fetched from PulseUnicorn.pulseUnicornStorage when the view model is built. clearFilters is
 * passed straight to that storage.
 */
package com.oblera.pulse.unicorn.android.viewmodel.bottomsheet

import androidx.lifecycle.ViewModel

import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornStorageProvider
import com.oblera.pulse.unicorn.android.PulseUnicorn

class ViewModelFilterBottomSheet: ViewModel() {

    private val pulseUnicornStorageService: PulseUnicornStorageProvider = PulseUnicorn.pulseUnicornStorage
    val eventTypeFiltersLive = pulseUnicornStorageService.getEventTypeFiltersLive()
    val objectTypeFilersLive = pulseUnicornStorageService.getObjectTypeFiltersLive()
    val trackerTypeFiltersLive = pulseUnicornStorageService.getTrackerTypeFiltersLive()
    val statusFiltersLive = pulseUnicornStorageService.getStatusFiltersLive()
    val eventsLive = pulseUnicornStorageService.eventsLive

    fun clearFilters() {
        pulseUnicornStorageService.clearFilters()
    }
}

/*
 * Holds the tracker type selection in a private list copied from storage when the view model is
 * created. Each toggle or clear saves the full list through setTrackerTypeFilters. A clear also
 * emits Unit on clearFilters so the sheet can react. availableFilters asks storage again on every
 * read.
 */
package com.oblera.pulse.unicorn.android.viewmodel.bottomsheet.filter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornStorageProvider
import com.oblera.pulse.unicorn.android.PulseUnicorn

class ViewModelFilterTrackerTypeBottomSheet : ViewModel() {

    private val unicornStorage: PulseUnicornStorageProvider = PulseUnicorn.pulseUnicornStorage

    val eventsLive = unicornStorage.eventsLive

    val clearFilters = MutableLiveData<Unit>()

    private val filters = unicornStorage.getTrackerTypeFilters().toMutableList()

    /**
     * Flips the tracker type in or out of the list, e.g. [X] with X selected becomes [], then Y
     * gives [Y], and stores the result each time.
     */
    fun selectFilter(filter: String) {
        if (filters.contains(filter)) {
            filters.remove(filter)
        } else {
            filters.add(filter)
        }

        unicornStorage.setTrackerTypeFilters(filters)
    }

    val availableFilters: List<String> get() {
        return unicornStorage.getAvailableTackerTypes()
    }

    val selectedFilters: List<String> get() {
        return filters
    }

    /**
     * Emits on clearFilters through setValue, which must run on the main thread.
     */
    fun clearFilters() {
        filters.clear()
        unicornStorage.setTrackerTypeFilters(filters)
        clearFilters.value = Unit
    }
}

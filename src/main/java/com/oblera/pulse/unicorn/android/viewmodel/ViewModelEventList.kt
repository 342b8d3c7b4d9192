/*
 * Exposes the event list screen's live data (events, sorting, key paths and the active filter
 * count) taken from PulseUnicorn.pulseUnicornStorage, and passes the clear, undo-clear and
 * search-phrase actions straight to that storage without keeping any state of its own.
 */
package com.oblera.pulse.unicorn.android.viewmodel

import androidx.lifecycle.ViewModel

import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornStorageProvider
import com.oblera.pulse.unicorn.android.PulseUnicorn

class ViewModelEventList: ViewModel() {

    private val pulseUnicornStorageService: PulseUnicornStorageProvider = PulseUnicorn.pulseUnicornStorage

    val eventsLive = pulseUnicornStorageService.eventsLive
    val sortingLive = pulseUnicornStorageService.sortingLive
    val keyPathsLive = pulseUnicornStorageService.keyPathsLive
    /**
     * Fetched once when the view model is built, so observers keep the same LiveData for its whole
     * life.
     */
    val activeFiltersCountLive = pulseUnicornStorageService.getCountOfActiveFiltersLive()

    fun clearEvents() {
        pulseUnicornStorageService.clearEvents()
    }

    fun undoClearEvents() {
        pulseUnicornStorageService.undoClearEvents()
    }

    fun setSearchPhrase(searchPhrase: String) {
        pulseUnicornStorageService.setSearchPhrase(searchPhrase)
    }

}

/*
 * Keeps the event type selection as a local list, copied from storage once when the view model is
 * built. Each toggle or clear edits that list and then writes the whole list back to storage.
 * Clearing also posts Unit on clearFilters as a signal to observers.
 */
package com.oblera.pulse.unicorn.android.viewmodel.bottomsheet.filter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornStorageProvider
import com.oblera.pulse.unicorn.android.PulseUnicorn

class ViewModelFilterEventTypeBottomSheet : ViewModel() {

    private val unicornStorage: PulseUnicornStorageProvider = PulseUnicorn.pulseUnicornStorage

    val eventsLive = unicornStorage.eventsLive

    val clearFilters = MutableLiveData<Unit>()

    private val filters = unicornStorage.getEventTypeFilters().toMutableList()

    /**
     * Toggles membership: starting from [A], selecting A gives [] and then selecting B gives [B].
     */
    fun selectFilter(filter: String) {
        if (filters.contains(filter)) {
            filters.remove(filter)
        } else {
            filters.add(filter)
        }

        unicornStorage.setEventTypeFilters(filters)
    }

    val availableFilters: List<String> get() {
        return unicornStorage.getAvailableEventTypes()
    }

    val selectedFilters: List<String> get() {
        return filters
    }

    fun clearFilters() {
        filters.clear()
        unicornStorage.setEventTypeFilters(filters)
        // Uses LiveData's setValue, so this call must run on the main thread.
        clearFilters.value = Unit
    }
}

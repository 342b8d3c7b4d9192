package com.oblera.pulse.unicorn.android.viewmodel.bottomsheet.filter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornStorageProvider
import com.oblera.pulse.unicorn.android.PulseUnicorn

/**
 * Manages the status filter selection with a private list seeded from storage at construction.
 * Every toggle or clear rewrites the stored status filters with the whole list, and a clear also
 * signals observers of clearFilters with Unit.
 */
class ViewModelFilterStatusBottomSheet : ViewModel() {

    private val unicornStorage: PulseUnicornStorageProvider = PulseUnicorn.pulseUnicornStorage

    val eventsLive = unicornStorage.eventsLive

    val clearFilters = MutableLiveData<Unit>()

    private val filters = unicornStorage.getStatusFilters().toMutableList()

    /**
     * Adds the status if absent and removes it if present, e.g. [ok] plus "ok" becomes [] and then
     * "err" gives [err]. The result is saved right away.
     */
    fun selectFilter(filter: String) {
        if (filters.contains(filter)) {
            filters.remove(filter)
        } else {
            filters.add(filter)
        }

        unicornStorage.setStatusFilters(filters)
    }

    val availableFilters: List<String> get() {
        return unicornStorage.getAvailableStatuses()
    }

    val selectedFilters: List<String> get() {
        return filters
    }

    /**
     * The list is emptied before it is saved, so storage receives an empty selection, and only
     * then are observers signalled.
     */
    fun clearFilters() {
        filters.clear()
        unicornStorage.setStatusFilters(filters)
        clearFilters.value = Unit
    }
}

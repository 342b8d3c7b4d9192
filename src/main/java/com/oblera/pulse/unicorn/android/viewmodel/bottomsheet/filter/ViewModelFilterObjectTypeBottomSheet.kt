/*
 * Tracks the object type selection for its bottom sheet in a private list. selectFilter and
 * clearFilters change that list and then save all of it through setObjectTypeFilters. clearFilters
 * also emits on the clearFilters LiveData. The choices the sheet can offer come fresh from storage
 * on each read of availableFilters.
 */
package com.oblera.pulse.unicorn.android.viewmodel.bottomsheet.filter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornStorageProvider
import com.oblera.pulse.unicorn.android.PulseUnicorn

class ViewModelFilterObjectTypeBottomSheet : ViewModel() {

    private val unicornStorage: PulseUnicornStorageProvider = PulseUnicorn.pulseUnicornStorage

    val eventsLive = unicornStorage.eventsLive

    val clearFilters = MutableLiveData<Unit>()

    /**
     * toMutableList makes a new list, so storage changes made elsewhere after construction do not
     * reach it.
     */
    private val filters = unicornStorage.getObjectTypeFilters().toMutableList()

    fun selectFilter(filter: String) {
        if (filters.contains(filter)) {
            filters.remove(filter)
        } else {
            filters.add(filter)
        }

        unicornStorage.setObjectTypeFilters(filters)
    }

    val availableFilters: List<String> get() {
        return unicornStorage.getAvailableObjectTypes()
    }

    /**
     * Returns the same list object that selectFilter changes, so a reference a caller keeps shows
     * later toggles.
     */
    val selectedFilters: List<String> get() {
        return filters
    }

    fun clearFilters() {
        filters.clear()
        unicornStorage.setObjectTypeFilters(filters)
        clearFilters.value = Unit
    }
}

/*
 * Backs the sort bottom sheet by exposing the current sorting as LiveData and writing a chosen
 * EventSorting straight to storage. The sheet sees the new choice only through sortingLive, since
 * no local copy is kept.
 */
package com.oblera.pulse.unicorn.android.viewmodel.bottomsheet

import androidx.lifecycle.ViewModel

import com.oblera.pulse.android.unicorn.domain.model.EventSorting
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornStorageProvider
import com.oblera.pulse.unicorn.android.PulseUnicorn

class ViewModelSortBottomSheet: ViewModel() {

    private val pulseUnicornStorageService: PulseUnicornStorageProvider = PulseUnicorn.pulseUnicornStorage
    val sortingLive = pulseUnicornStorageService.sortingLive

    fun setSorting(sorting: EventSorting) {
        pulseUnicornStorageService.setSorting(sorting)
    }

}

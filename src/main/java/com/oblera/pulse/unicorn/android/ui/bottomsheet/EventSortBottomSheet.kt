/*
 * Shows a bottom sheet for choosing between newest-first and oldest-first event ordering. Tapping
 * an option hands that choice to the view model and closes the sheet. The view model's observed
 * sorting value decides which option is drawn as selected.
 */
package com.oblera.pulse.unicorn.android.ui.bottomsheet

import android.widget.TextView
import androidx.fragment.app.viewModels
import com.m10s.pulse.unicorn.R
import com.oblera.pulse.android.unicorn.domain.model.EventSorting
import com.oblera.pulse.android.unicorn.mvvm.ui.MvvmBottomSheet
import com.oblera.pulse.unicorn.android.viewmodel.bottomsheet.ViewModelSortBottomSheet

class EventSortBottomSheet : MvvmBottomSheet<ViewModelSortBottomSheet>() {
    override val viewModel: ViewModelSortBottomSheet by viewModels()

    override fun getLayoutId(): Int =
        R.layout.pulse_unicorn_bottom_sheet_event_sort

    override fun initViews() {
        initSortingViews()
    }

    private fun initSortingViews() {
        // The click does not set the highlight itself; the highlight only follows from the
        // observed sorting value.
        bottomSheetView.findViewById<TextView>(R.id.bottom_sheet_event_sort_option_newest_first).setOnClickListener {
            viewModel.setSorting(EventSorting.NEWEST_FIRST)
            dismiss()
        }
        bottomSheetView.findViewById<TextView>(R.id.bottom_sheet_event_sort_option_oldest_first).setOnClickListener {
            viewModel.setSorting(EventSorting.OLDEST_FIRST)
            dismiss()
        }
    }

    override fun initViewModel(viewModel: ViewModelSortBottomSheet) {
        observe(viewModel.sortingLive) { sorting ->
            setSelectedSorting(sorting)
        }
    }

    private fun setSelectedSorting(sorting: EventSorting) {
        // Maps the sorting to the view id of its matching option.
        val selectedId = when (sorting) {
            EventSorting.NEWEST_FIRST -> R.id.bottom_sheet_event_sort_option_newest_first
            EventSorting.OLDEST_FIRST -> R.id.bottom_sheet_event_sort_option_oldest_first
        }
        // Each option compares its own id with selectedId, so for OLDEST_FIRST the newest option
        // is unselected and the oldest option is selected.
        bottomSheetView.findViewById<TextView>(R.id.bottom_sheet_event_sort_option_newest_first).apply {
            isSelected = id == selectedId
        }
        bottomSheetView.findViewById<TextView>(R.id.bottom_sheet_event_sort_option_oldest_first).apply {
            isSelected = id == selectedId
        }
    }
}

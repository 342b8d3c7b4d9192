/*
 * Shows a bottom sheet with one checkbox for each available status filter, ticked when the view
 * model lists it as selected; each tap is passed to the view model's selectFilter. initViews wires
 * the back, confirm and clear buttons and builds the checkboxes. initViewModel then observes the
 * event list to show its size on the confirm button, and observes the clear event to rebuild the
 * checkboxes unticked.
 */
package com.oblera.pulse.unicorn.android.ui.bottomsheet.filter

import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.m10s.pulse.unicorn.R
import com.oblera.pulse.android.unicorn.mvvm.ui.MvvmBottomSheet
import com.oblera.pulse.unicorn.android.ui.extensions.capitalized
import com.oblera.pulse.unicorn.android.ui.extensions.setupComponentStyle
import com.oblera.pulse.unicorn.android.viewmodel.bottomsheet.filter.ViewModelFilterStatusBottomSheet

class FilterStatusBottomSheet : MvvmBottomSheet<ViewModelFilterStatusBottomSheet>() {
    override fun getLayoutId(): Int = R.layout.pulse_unicorn_bottom_sheet_filter_status

    /**
     * The view model is scoped to this bottom sheet through viewModels, and the overridden
     * viewModel property returns this instance.
     */
    private val filterViewModel by viewModels<ViewModelFilterStatusBottomSheet>()

    override val viewModel: ViewModelFilterStatusBottomSheet get() = filterViewModel

    override fun initViews() {
        initBackButton()
        initConfirmButton()
        initClearButton()

        setupFiltersView(
            viewModel.availableFilters,
            viewModel.selectedFilters
        )
    }

    private fun initBackButton() {
        bottomSheetView.findViewById<LinearLayout>(R.id.bottom_sheet_filter_status_button_back)
            .setOnClickListener {
                dismiss()
            }
    }

    private fun initConfirmButton() {
        bottomSheetView.findViewById<Button>(R.id.bottom_sheet_filter_status_button_confirm)
            .setOnClickListener {
                // Pops up to and including the previous destination, so this sheet and the screen
                // below it both close; with no previous entry the tap does nothing.
                val backStackEntry = findNavController().previousBackStackEntry
                backStackEntry?.destination?.id?.let {
                    findNavController().popBackStack(it, true)
                }
            }
    }

    private fun initClearButton() {
        bottomSheetView.findViewById<Button>(R.id.bottom_sheet_filter_status_button_clear)
            .setOnClickListener {
                viewModel.clearFilters()
            }
    }

    override fun initViewModel(viewModel: ViewModelFilterStatusBottomSheet) {
        observe(viewModel.eventsLive) { events ->
            setFilteredEventCount(events.size)
        }

        // Rebuilds from an empty selection list rather than rereading selectedFilters, so every
        // checkbox shows unticked.
        observe(viewModel.clearFilters) {
            setupFiltersView(
                viewModel.availableFilters,
                emptyList()
            )
        }
    }

    private fun setFilteredEventCount(count: Int) {
        bottomSheetView.findViewById<Button>(R.id.bottom_sheet_filter_status_button_confirm).text =
            getString(R.string.pulse_unicorn_show_event_count, count.toString())
    }

    private fun setupFiltersView(availableFilters: List<String>, selectedFilters: List<String>) {
        // Clearing the wrapper first lets the clear observer call this again without adding
        // duplicate checkboxes.
        bottomSheetView.findViewById<LinearLayout>(R.id.bottom_sheet_filter_status_filter_wrapper).removeAllViews()

        for (filter in availableFilters) {
            val check = CheckBox(requireContext())
            check.setupComponentStyle()
            check.text = filter.capitalized
            check.setOnClickListener {
                viewModel.selectFilter(filter)
            }
            // Setting isChecked in code does not trigger the click listener, so drawing the
            // initial state never calls selectFilter.
            check.isChecked = selectedFilters.contains(filter)
            bottomSheetView.findViewById<LinearLayout>(R.id.bottom_sheet_filter_status_filter_wrapper).addView(check)
        }
    }
}

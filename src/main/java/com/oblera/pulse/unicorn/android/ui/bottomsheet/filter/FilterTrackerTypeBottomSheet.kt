/*
 * Shows one checkbox per filter name from the view model, pre-checked when the name is in its
 * selected list, and forwards every checkbox click to viewModel.selectFilter. The confirm button's
 * label shows the size of the list emitted by eventsLive, and pressing it leaves this sheet
 * through the navigation back stack. The clear button asks the view model to clear filters, and
 * the resulting clearFilters emission rebuilds the checkboxes with none checked.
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
import com.oblera.pulse.unicorn.android.viewmodel.bottomsheet.filter.ViewModelFilterTrackerTypeBottomSheet

class FilterTrackerTypeBottomSheet :
    MvvmBottomSheet<ViewModelFilterTrackerTypeBottomSheet>() {

    override val viewModel: ViewModelFilterTrackerTypeBottomSheet by viewModels()

    override fun getLayoutId(): Int =
        R.layout.pulse_unicorn_bottom_sheet_filter_tracker_type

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
        bottomSheetView
            .findViewById<LinearLayout>(R.id.bottom_sheet_filter_tracker_type_button_back).apply {
                setOnClickListener {
                    dismiss()
                }
            }
    }

    private fun initConfirmButton() {
        bottomSheetView
            .findViewById<Button>(R.id.bottom_sheet_filter_tracker_type_button_confirm)
            .setOnClickListener {
                // Pop back to and including the destination below the current one
                findNavController()
                    .previousBackStackEntry
                    ?.destination
                    ?.id
                    ?.let {
                        // If there is no previous back stack entry, the null chain skips this call
                        // and the confirm button does nothing.
                        findNavController().popBackStack(it, true)
                    }
            }
    }

    private fun initClearButton() {
        bottomSheetView
            .findViewById<Button>(R.id.bottom_sheet_filter_tracker_type_button_clear)
            .setOnClickListener {
                viewModel.clearFilters()
            }
    }

    override fun initViewModel(viewModel: ViewModelFilterTrackerTypeBottomSheet) {
        observe(viewModel.eventsLive) { setFilteredEventCount(it.size) }
        // The rebuild passes an empty selection instead of viewModel.selectedFilters, so every box
        // appears unchecked whatever that list holds.
        observe(viewModel.clearFilters) { setupFiltersView(viewModel.availableFilters, emptyList()) }
    }

    private fun setFilteredEventCount(count: Int) {
        bottomSheetView
            .findViewById<Button>(R.id.bottom_sheet_filter_tracker_type_button_confirm).apply {
                // The count is passed as a string, so a list of 12 events puts "12" into the
                // formatted label.
                text = getString(
                    R.string.pulse_unicorn_show_event_count,
                    count.toString()
                )
            }
    }

    private fun setupFiltersView(
        availableFilters: List<String>,
        selectedFilters: List<String>
    ) {
        // Clearing the wrapper first stops a rebuild after a clear from adding a second set of
        // checkboxes beside the old ones.
        bottomSheetView
            .findViewById<LinearLayout>(R.id.bottom_sheet_filter_tracker_type_filter_wrapper).removeAllViews()

        availableFilters.forEach {
            CheckBox(requireContext())
                .apply {
                    setupComponentStyle()
                    text = it.capitalized
                    setOnClickListener { _ ->
                        viewModel.selectFilter(it)
                    }
                    // The checked state is set directly, so the click listener only runs on user
                    // taps.
                    isChecked = selectedFilters.contains(it)
                }.also {
                    bottomSheetView
                        .findViewById<LinearLayout>(R.id.bottom_sheet_filter_tracker_type_filter_wrapper)
                        .addView(it)
                }
        }
    }
}

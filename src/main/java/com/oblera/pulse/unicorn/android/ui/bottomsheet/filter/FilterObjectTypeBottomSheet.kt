/*
 * A bottom sheet where the user ticks object-type filters, sees how many events match, and then
 * clears or confirms the selection. initViews wires three buttons and builds one checkbox per
 * available filter from the view model's lists. Checkbox clicks are sent to selectFilter.
 * Observers on eventsLive refresh the count on the confirm button, and observers on clearFilters
 * rebuild the checkboxes with none ticked.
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
import com.oblera.pulse.unicorn.android.viewmodel.bottomsheet.filter.ViewModelFilterObjectTypeBottomSheet

class FilterObjectTypeBottomSheet : MvvmBottomSheet<ViewModelFilterObjectTypeBottomSheet>() {

    override fun getLayoutId(): Int = R.layout.pulse_unicorn_bottom_sheet_filter_object_type

    override val viewModel by viewModels<ViewModelFilterObjectTypeBottomSheet>()

    override fun initViews() {
        initBackButton()
        initConfirmButton()
        initClearButton()
        setupFiltersView(viewModel.availableFilters, viewModel.selectedFilters)
    }

    private fun initBackButton() {
        bottomSheetView.findViewById<LinearLayout>(R.id.bottom_sheet_filter_object_type_button_back).setOnClickListener {
            dismiss()
        }
    }

    private fun initConfirmButton() {
        // If there is no previous back stack entry, the safe-call chain yields null and the click
        // does nothing.
        bottomSheetView.findViewById<Button>(R.id.bottom_sheet_filter_object_type_button_confirm).setOnClickListener {
            // Pops the back stack up to and including the previous destination
            findNavController().previousBackStackEntry?.destination?.id?.let { previousFragmentId ->
                findNavController().popBackStack(previousFragmentId, true)
            }
        }
    }

    private fun initClearButton() {
        bottomSheetView.findViewById<Button>(R.id.bottom_sheet_filter_object_type_button_clear).setOnClickListener {
            viewModel.clearFilters()
        }
    }
    override fun initViewModel(viewModel: ViewModelFilterObjectTypeBottomSheet) {
        viewModel.let { vm ->
            vm.eventsLive.observe { events ->
                setFilteredEventCount(events.size)
            }
            vm.clearFilters.observe {
                // An empty selection list makes every rebuilt checkbox start unchecked, whatever
                // selectedFilters held before.
                setupFiltersView(viewModel.availableFilters, emptyList())
            }
        }
    }

    private fun setFilteredEventCount(count: Int) {
        // The count is passed as a string into the resource's placeholder.
        bottomSheetView.findViewById<Button>(R.id.bottom_sheet_filter_object_type_button_confirm).text = getString(R.string.pulse_unicorn_show_event_count, count.toString())
    }

    private fun setupFiltersView(availableFilters: List<String>, selectedFilters: List<String>) {
        // Clearing the wrapper first keeps a rebuild after clearFilters from appending duplicate
        // checkboxes.
        bottomSheetView.findViewById<LinearLayout>(R.id.bottom_sheet_filter_object_type_filter_wrapper).removeAllViews()
        availableFilters.forEach { filterName ->
            CheckBox(requireContext()).apply {
                setupComponentStyle()
                text = filterName.capitalized
                setOnClickListener {
                    // The raw filter name is passed here, not the capitalized label.
                    viewModel.selectFilter(filterName)
                }
                // Setting isChecked in code does not fire the click listener, so restoring state
                // never calls selectFilter.
                isChecked = selectedFilters.contains(filterName)
                bottomSheetView.findViewById<LinearLayout>(R.id.bottom_sheet_filter_object_type_filter_wrapper).addView(this)
            }
        }
    }
}

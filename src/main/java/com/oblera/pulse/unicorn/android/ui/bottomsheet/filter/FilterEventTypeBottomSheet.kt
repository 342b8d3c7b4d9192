/*
 * Shows the event-type filters as one checkbox per available filter string in a bottom sheet,
 * checked when the string is in the selected list. Each checkbox click passes its filter string to
 * the view model's selectFilter. The confirm button's label shows the size of each list emitted by
 * eventsLive. Clear asks the view model to clear, and when its clearFilters stream emits, the
 * checkboxes are rebuilt all unchecked.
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
import com.oblera.pulse.unicorn.android.viewmodel.bottomsheet.filter.ViewModelFilterEventTypeBottomSheet

class FilterEventTypeBottomSheet : MvvmBottomSheet<ViewModelFilterEventTypeBottomSheet>() {
    override fun getLayoutId() = R.layout.pulse_unicorn_bottom_sheet_filter_event_type
    override val viewModel by viewModels<ViewModelFilterEventTypeBottomSheet>()

    override fun initViews() {
        initBackButton()
        initConfirmButton()
        initClearButton()
        // The initial checked state comes from the view model's selectedFilters rather than from
        // the views, so a rebuilt sheet shows the same selection.
        setupFiltersView(viewModel.availableFilters, viewModel.selectedFilters)
    }

    private fun initBackButton() =
        bottomSheetView
            .findViewById<LinearLayout>(R.id.bottom_sheet_filter_event_type_button_back)
            .setOnClickListener { this.dismiss() }

    // Pops the back stack up to and including the screen that opened this sheet.
    private fun initConfirmButton() =
        bottomSheetView
            .findViewById<Button>(R.id.bottom_sheet_filter_event_type_button_confirm)
            .setOnClickListener {
                // With no previous back stack entry the chain yields null and the click does
                // nothing.
                findNavController()
                    .previousBackStackEntry
                    ?.destination
                    ?.id
                    ?.let { destinationId -> findNavController().popBackStack(destinationId, true) }
            }

    private fun initClearButton() =
        bottomSheetView
            .findViewById<Button>(R.id.bottom_sheet_filter_event_type_button_clear)
            .setOnClickListener {
                viewModel.clearFilters()
            }

    override fun initViewModel(viewModel: ViewModelFilterEventTypeBottomSheet) {
        viewModel.eventsLive.observe {
            setFilteredEventCount(it.size)
        }
        viewModel.clearFilters.observe {
            // Passes an empty list rather than the view model's selectedFilters, so every checkbox
            // comes back unchecked.
            setupFiltersView(viewModel.availableFilters, listOf())
        }
    }

    private fun setFilteredEventCount(count: Int) {
        bottomSheetView.findViewById<Button>(R.id.bottom_sheet_filter_event_type_button_confirm).text =
            getString(R.string.pulse_unicorn_show_event_count, count.toString())
    }

    private fun setupFiltersView(availableFilters: List<String>, selectedFilters: List<String>) {
        // Needed because this runs again after a clear; without it a second set of checkboxes
        // would be appended.
        bottomSheetView.findViewById<LinearLayout>(R.id.bottom_sheet_filter_event_type_filter_wrapper).removeAllViews()
        availableFilters.forEach { filter ->
            val checkBox = CheckBox(requireContext())
            checkBox.setupComponentStyle()
            checkBox.text = filter.capitalized
            // Only the filter string is sent; the checkbox's own checked state is not passed.
            checkBox.setOnClickListener { viewModel.selectFilter(filter) }
            // Setting isChecked here does not fire the click listener, so building the list sends
            // nothing to the view model.
            checkBox.isChecked = selectedFilters.contains(filter)
            bottomSheetView.findViewById<LinearLayout>(R.id.bottom_sheet_filter_event_type_filter_wrapper).addView(checkBox)
        }
    }
}

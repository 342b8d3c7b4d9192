/*
 * Shows a bottom sheet that summarises the current event filters and lets the user open a
 * sub-sheet for each of four filter categories. Its ViewModel publishes one list of strings per
 * category, and each list is drawn into its own EllipsizedChipGroup. It also publishes a list of
 * events, whose size becomes the confirm button's label. The category rows navigate through
 * generated Directions actions, confirm only dismisses the sheet, and clear hands the reset to the
 * ViewModel.
 */
package com.oblera.pulse.unicorn.android.ui.bottomsheet

import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.m10s.pulse.unicorn.R
import com.oblera.pulse.android.unicorn.mvvm.ui.MvvmBottomSheet
import com.oblera.pulse.unicorn.android.ui.bottomsheet.custom.EllipsizedChipGroup
import com.oblera.pulse.unicorn.android.viewmodel.bottomsheet.ViewModelFilterBottomSheet

class EventFilterBottomSheet: MvvmBottomSheet<ViewModelFilterBottomSheet>() {

    /**
     * Scoped to this sheet by viewModels(), so each instance of the sheet gets its own ViewModel
     * rather than one shared with the activity.
     */
    override val viewModel: ViewModelFilterBottomSheet by viewModels()

    override fun getLayoutId(): Int {
        return R.layout.pulse_unicorn_bottom_sheet_event_filter
    }

    override fun initViews() {
        initNavigation()
        initConfirmButton()
        initClearButton()
    }

    /**
     * Each of the four category rows opens its own filter sheet through an action generated from
     * the navigation graph; findNavController() is looked up on every click rather than stored.
     */
    private fun initNavigation() {
        bottomSheetView
            .findViewById<LinearLayout>(R.id.bottom_sheet_event_filter_event_type_wrapper)
            .setOnClickListener {
                findNavController()
                    .navigate(EventFilterBottomSheetDirections
                        .actionEventFilterBottomSheetToFilterEventTypeBottomSheet())
            }

        bottomSheetView
            .findViewById<LinearLayout>(R.id.bottom_sheet_event_filter_object_type_wrapper)
            .setOnClickListener {
                findNavController()
                    .navigate(EventFilterBottomSheetDirections
                        .actionEventFilterBottomSheetToFilterObjectTypeBottomSheet())
            }

        bottomSheetView
            .findViewById<LinearLayout>(R.id.bottom_sheet_event_filter_tracker_type_wrapper)
            .setOnClickListener {
                findNavController()
                    .navigate(EventFilterBottomSheetDirections
                        .actionEventFilterBottomSheetToFilterTrackerTypeBottomSheet())
            }

        bottomSheetView
            .findViewById<LinearLayout>(R.id.bottom_sheet_event_filter_status_wrapper)
            .setOnClickListener {
                findNavController()
                    .navigate(EventFilterBottomSheetDirections
                        .actionEventFilterBottomSheetToFilterStatusBottomSheet())
            }
    }

    private fun initConfirmButton() {
        bottomSheetView
            .findViewById<Button>(R.id.bottom_sheet_event_filter_button_confirm)
            .setOnClickListener {
                // Confirm applies nothing here; it only closes the sheet.
                dismiss()
            }
    }

    private fun initClearButton() {
        bottomSheetView
            .findViewById<Button>(R.id.bottom_sheet_event_filter_button_clear)
            .setOnClickListener {
                // Clearing only calls the ViewModel; the chips and the count on this sheet change
                // only if the observed data changes as a result.
                viewModel.clearFilters()
            }
    }

    override fun initViewModel(viewModel: ViewModelFilterBottomSheet) {
        // Each category list replaces the chips of its matching group on every emission, so the
        // groups always show the latest list as a whole.
        observe(viewModel.eventTypeFiltersLive) { onEventTypeFilersLive(it) }
        observe(viewModel.objectTypeFilersLive) { onObjectTypeFilersLive(it) }
        observe(viewModel.trackerTypeFiltersLive) { onTrackerTypeFilersLive(it) }
        observe(viewModel.statusFiltersLive) { onStatusFilersLive(it) }
        // Only the size of the event list is used, to label the confirm button; for example, 12
        // events puts "12" into the label.
        observe(viewModel.eventsLive) {
            setFilteredEventCount(it.size)
        }
    }

    private fun onEventTypeFilersLive(eventTypeFilers: List<String>) {
        bottomSheetView
            .findViewById<EllipsizedChipGroup>(R.id.bottom_sheet_event_filter_ellipsized_group_event_type)
            .setChips(eventTypeFilers)
    }

    private fun onObjectTypeFilersLive(objectTypeFilers: List<String>) {
        bottomSheetView
            .findViewById<EllipsizedChipGroup>(R.id.bottom_sheet_event_filter_ellipsized_group_object_type)
            .setChips(objectTypeFilers)
    }

    private fun onTrackerTypeFilersLive(trackerTypeFilers: List<String>) {
        bottomSheetView
            .findViewById<EllipsizedChipGroup>(R.id.bottom_sheet_event_filter_ellipsized_group_tracker_type)
            .setChips(trackerTypeFilers)
    }

    private fun onStatusFilersLive(statusFilers: List<String>) {
        bottomSheetView
            .findViewById<EllipsizedChipGroup>(R.id.bottom_sheet_event_filter_ellipsized_group_status)
            .setChips(statusFilers)
    }

    /**
     * The count is converted to text before it is passed as the format argument, so the
     * placeholder receives, for example, "0" when no events match.
     */
    private fun setFilteredEventCount(count: Int) {
        bottomSheetView
            .findViewById<Button>(R.id.bottom_sheet_event_filter_button_confirm)
            .text = getString(R.string.pulse_unicorn_show_event_count, count.toString())
    }
}

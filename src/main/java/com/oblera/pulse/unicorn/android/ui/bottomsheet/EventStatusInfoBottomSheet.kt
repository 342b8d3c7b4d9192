/*
 * Shows a bottom sheet about the status of the pulse event held in the activity-scoped shared view
 * model. initViews reads that event once, sets a title for two statuses and passes any validation
 * JSON to the preview view.
 */
package com.oblera.pulse.unicorn.android.ui.bottomsheet

import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.m10s.pulse.unicorn.R
import com.oblera.pulse.android.unicorn.domain.model.EventStatus
import com.oblera.pulse.android.unicorn.mvvm.ui.MvvmBottomSheet
import com.oblera.pulse.android.unicorn.mvvm.viewmodel.ViewModelShared
import com.oblera.pulse.unicorn.android.ui.custom.jsonpreview.JsonPreviewView
import com.oblera.pulse.unicorn.android.viewmodel.bottomsheet.ViewModelEventStatusInfoBottomSheet

class EventStatusInfoBottomSheet :
    MvvmBottomSheet<ViewModelEventStatusInfoBottomSheet>() {

    override val viewModel by viewModels<ViewModelEventStatusInfoBottomSheet>()
    /**
     * Scoped to the host activity, so the sheet reads the event the activity already stored there.
     */
    private val sharedViewModel: ViewModelShared by activityViewModels()

    override fun getLayoutId(): Int {
        return R.layout.pulse_unicorn_bottom_sheet_event_status_info
    }

    override fun initViews() {
        // With no stored event nothing is set, and the views stay as the layout defines them.
        sharedViewModel.getPulseEvent()?.let { pulseEvent ->
            setTitle(pulseEvent.eventStatus)
            // The validation or its JSON may be null; the preview then stays unbound while the
            // title is still set.
            pulseEvent.eventValidation?.jsonString?.let { jsonString ->
                showJsonContent(jsonString)
            }
        }
    }

    private fun setTitle(eventStatus: EventStatus) {
        // Only FAILED_INVALID and INVALID change the title; every other status leaves the layout's
        // text.
        when (eventStatus) {
            EventStatus.FAILED_INVALID -> {
                bottomSheetView.findViewById<TextView>(R.id.bottom_sheet_event_status_info_title).setText(R.string.pulse_unicorn_event_status_info_send_fail_title)
            }
            EventStatus.INVALID -> {
                bottomSheetView.findViewById<TextView>(R.id.bottom_sheet_event_status_info_title).setText(R.string.pulse_unicorn_event_status_info_invalid_event_title)
            }
            else -> {}
        }
    }

    private fun showJsonContent(json: String) {
        bottomSheetView.findViewById<JsonPreviewView>(R.id.bottom_sheet_event_status_info_json_preview).bindJson(json)
    }

    /**
     * Nothing is observed from the sheet's own view model.
     */
    override fun initViewModel(viewModel: ViewModelEventStatusInfoBottomSheet) { }
}

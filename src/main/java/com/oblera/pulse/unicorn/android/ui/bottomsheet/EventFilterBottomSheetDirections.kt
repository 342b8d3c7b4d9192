/*
 * Supplies navigation directions from the event filter bottom sheet to four filter sheets: event
 * type, object type, status and tracker type. Each direction is an action with no arguments,
 * wrapped in ActionOnlyNavDirections with its generated action id.
 */
package com.oblera.pulse.unicorn.android.ui.bottomsheet

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.m10s.pulse.unicorn.R

/**
 * The private constructor blocks instances, so callers use only the companion functions, each of
 * which builds a new NavDirections to pass to a NavController.
 */
class EventFilterBottomSheetDirections private constructor() {
    companion object {
        fun actionEventFilterBottomSheetToFilterEventTypeBottomSheet(): NavDirections = ActionOnlyNavDirections(R.id.action_eventFilterBottomSheet_to_filterEventTypeBottomSheet)
        fun actionEventFilterBottomSheetToFilterObjectTypeBottomSheet(): NavDirections = ActionOnlyNavDirections(R.id.action_eventFilterBottomSheet_to_filterObjectTypeBottomSheet)
        fun actionEventFilterBottomSheetToFilterStatusBottomSheet(): NavDirections = ActionOnlyNavDirections(R.id.action_eventFilterBottomSheet_to_filterStatusBottomSheet)
        fun actionEventFilterBottomSheetToFilterTrackerTypeBottomSheet(): NavDirections = ActionOnlyNavDirections(R.id.action_eventFilterBottomSheet_to_filterTrackerTypeBottomSheet)
    }
}

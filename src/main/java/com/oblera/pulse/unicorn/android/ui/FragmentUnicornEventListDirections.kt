/*
 * Builds the navigation actions that leave the event list screen, in the shape Safe Args
 * generates. Each function wraps one action id of the nav graph in an ActionOnlyNavDirections,
 * which carries no arguments.
 */
package com.oblera.pulse.unicorn.android.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.m10s.pulse.unicorn.R

/**
 * The private constructor means callers use only the companion's functions.
 */
public class FragmentUnicornEventListDirections private constructor() {
  public companion object {
    /**
     * Takes no argument; the chosen event reaches the details screen through the shared view
     * model.
     */
    public fun actionFragmentUnicornEventListToFragmentUnicornEventDetails(): NavDirections =
        ActionOnlyNavDirections(R.id.action_fragmentUnicornEventList_to_fragmentUnicornEventDetails)

    public fun actionFragmentUnicornEventListToFragmentUnicornSettings(): NavDirections =
        ActionOnlyNavDirections(R.id.action_fragmentUnicornEventList_to_fragmentUnicornSettings)

    public fun actionFragmentUnicornEventListToEventFilterBottomSheet(): NavDirections =
        ActionOnlyNavDirections(R.id.action_fragmentUnicornEventList_to_eventFilterBottomSheet)

    public fun actionFragmentUnicornEventListToEventKeyPathBottomSheet(): NavDirections =
        ActionOnlyNavDirections(R.id.action_fragmentUnicornEventList_to_eventKeyPathBottomSheet)

    public fun actionFragmentUnicornEventListToEventSortBottomSheet(): NavDirections =
        ActionOnlyNavDirections(R.id.action_fragmentUnicornEventList_to_eventSortBottomSheet)
  }
}

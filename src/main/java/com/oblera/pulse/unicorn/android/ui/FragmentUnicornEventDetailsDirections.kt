/*
 * Navigation directions for the event details screen, with one argument-free action to the status
 * info bottom sheet.
 */
package com.oblera.pulse.unicorn.android.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.m10s.pulse.unicorn.R

/**
 * Private constructor leaves the companion factory as the only entry point.
 */
public class FragmentUnicornEventDetailsDirections private constructor() {
  public companion object {
    public fun actionFragmentUnicornEventDetailsToEventStatusInfoBottomSheet(): NavDirections =
        ActionOnlyNavDirections(R.id.action_fragmentUnicornEventDetails_to_eventStatusInfoBottomSheet)
  }
}

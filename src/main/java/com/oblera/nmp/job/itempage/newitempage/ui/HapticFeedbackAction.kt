/*
 * Wraps one haptic feedback call as a reusable no-argument function object that passes its four
 * held values to onHapticFeedbackAction each time it is invoked.
 */
package com.oblera.nmp.job.itempage.newitempage.ui

import androidx.compose.runtime.MutableState
import com.oblera.nmp.job.itempage.newitempage.NewJobItemPageViewModel
import com.oblera.nmp.job.itempage.newitempage.utils.HapticFeedbackHelper

class HapticFeedbackAction(
    val hapticFeedbackHelper: HapticFeedbackHelper,
    val viewModel: NewJobItemPageViewModel,
    val adId: Long,
    val state: MutableState<*>,
) : () -> Unit {
    override fun invoke() {
        onHapticFeedbackAction(hapticFeedbackHelper, viewModel, adId, state)
    }
}

/*
 * Turns the summary step's pending one-off events into effects: a navigation through the actions,
 * or a toast. Each event is handed back once its effect has run.
 */
package com.oblera.nmp.mobility.transaction.process.steps.kyc.summary

import android.content.Context
import com.oblera.nmp.mobility.transaction.R
import com.oblera.nmp.mobility.transaction.process.steps.kyc.summary.model.KycSummaryActions
import com.oblera.nmp.mobility.transaction.process.steps.kyc.summary.model.KycSummaryEventsUi
import com.oblera.nmp.warp.components.WarpToastState

/** Carries out the step's pending events in order, each reported as consumed once it is done. */
internal fun List<KycSummaryEventsUi>.consumeEvents(
    transactionNavigator: KycSummaryActions,
    toastState: WarpToastState,
    context: Context,
) {
    // Events run in list order. If a NavigateUri and a CompleteFailed are queued together, both
    // take effect in the order they were sent.
    forEach { event ->
        when (event) {
            is KycSummaryEventsUi.NavigateUri -> transactionNavigator.navigateUri(event.uri)
            KycSummaryEventsUi.NavigateBack -> transactionNavigator.navigateBack()
            KycSummaryEventsUi.CompleteFailed -> toastState.showToast(context.getString(R.string.tjm_kyc_summary_complete_failed_toast))
        }
        // Reporting after the effect lets the view model drop the event from its list, so the next
        // call with that list does not run it again.
        transactionNavigator.onEventConsumed(event)
    }
}

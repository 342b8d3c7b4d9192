package com.oblera.nmp.mobility.transaction.process.steps.kyc.summary.model

import android.net.Uri

/** What the summary step's screen does once: navigate or show a toast. */
sealed interface KycSummaryEventsUi {
    /** The sale goes on at the process's next step. */
    data class NavigateUri(val uri: Uri) : KycSummaryEventsUi

    data object NavigateBack : KycSummaryEventsUi

    /** The hub did not take the account: the seller is told and stays on the step. */
    data object CompleteFailed : KycSummaryEventsUi
}

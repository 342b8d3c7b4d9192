package com.oblera.nmp.mobility.transaction.process.steps.kyc.summary.model

import android.net.Uri

/** What the summary step's screen asks of its view model and navigator. */
interface KycSummaryActions {
    fun onButtonClicked(button: KycSummaryButtonUi)
    fun refresh()
    fun navigateUri(uri: Uri)
    fun navigateBack()
    fun onEventConsumed(event: KycSummaryEventsUi)
}

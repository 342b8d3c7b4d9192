package com.oblera.nmp.trust.feedback.output.privatelisting

import com.oblera.nmp.trust.feedback.output.privatelisting.ui.PrivateFeedbackViewEvent
import kotlinx.coroutines.flow.Flow

/** Turns a view event into the results it gives, calling the services it needs. */
interface PrivateFeedbackEventProcessor {
    suspend fun process(event: PrivateFeedbackViewEvent): Flow<PrivateFeedbackResult>
}

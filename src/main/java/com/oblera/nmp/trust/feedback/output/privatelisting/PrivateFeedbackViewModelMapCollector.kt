/*
 * Adapts a collector of view events: each event goes through the model's eventProcessor, and the
 * processed result is emitted downstream, suspending until the downstream accepts it.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting

import com.oblera.nmp.trust.feedback.output.privatelisting.ui.PrivateFeedbackViewEvent

import kotlinx.coroutines.flow.FlowCollector

class PrivateFeedbackViewModelMapCollector(
    private val downstream: FlowCollector<Any?>,
    private val model: PrivateFeedbackViewModel,
) : FlowCollector<PrivateFeedbackViewEvent> {

    override suspend fun emit(value: PrivateFeedbackViewEvent) {
        downstream.emit(model.eventProcessor.process(value))
    }
}

/*
 * Folds one result into the view state. Navigation events are emitted on the model's navigation
 * flow and return the state unchanged, while view results go through the model's reducer.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting

import com.oblera.nmp.trust.feedback.output.privatelisting.ui.PrivateFeedbackViewState

internal class PrivateFeedbackViewModelResultHandler(
    private val model: PrivateFeedbackViewModel,
) {
    suspend operator fun invoke(state: PrivateFeedbackViewState, result: PrivateFeedbackResult): PrivateFeedbackViewState = when (result) {
        is NavigationEvent -> {
            model._navigationEventFlow.emit(result)
            state
        }
        is ViewResult -> model.reducer.reduce(state, result)
    }
}

/*
 * Holds the feedback input screen's state as one value: the steps to show, answers keyed by
 * string, the review text, the buyer role, tracking values and a loading flag.
 */
package no.fenrivex.trustcomponent.ui.feedbackrating

import no.fenrivex.trustcomponent.ui.feedbackrating.model.Answer
import no.fenrivex.trustcomponent.ui.feedbackrating.model.InputStepItem

public data class FeedbackInputData(
    val showOnboarding: Boolean = false,
    val feedbackKey: String,
    val inputStepItems: List<InputStepItem>,
    val answers: Map<String, Answer> = emptyMap(),
    val textReview: String = "",
    val isRoleBuyer: Boolean,
    val trackingData: Map<String, String?>,
    val loading: Boolean = false
) : FeedbackInputViewState

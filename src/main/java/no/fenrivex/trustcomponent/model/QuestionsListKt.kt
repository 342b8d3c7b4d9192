/*
 * Turns a questions list into ordered input steps: one step per question that has a key, then a
 * comment step when text review is enabled.
 */
@file:JvmName("QuestionsListKt")

package no.fenrivex.trustcomponent.model

import no.fenrivex.trustcomponent.ui.feedbackrating.model.CommentItem
import no.fenrivex.trustcomponent.ui.feedbackrating.model.InputStepItem
import no.fenrivex.trustcomponent.ui.feedbackrating.model.QuestionItem

fun QuestionsList.toInputStepItems(): List<InputStepItem> {
    // Each index is the question's original position, taken before keyless questions are dropped,
    // so indices can skip. Null questions give an empty list.
    val items: MutableList<InputStepItem> = (this.questions?.asSequence()?.mapIndexed { index, question ->
        if (question.key != null)
            QuestionItem(
                index,
                question.key,
                question.question,
                question.questionHelpText
            ) else null
    }?.filterNotNull()?.toMutableList() ?: mutableListOf())

    if (textReviewEnabled) {
        // The size after filtering sets the index, so two kept questions give the comment index 2.
        items += CommentItem(items.size)
    }

    return items
}

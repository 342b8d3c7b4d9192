package no.fenrivex.trustcomponent.ui.feedbackrating.model

/** One page of the feedback form. */
sealed interface InputStepItem {
    val index: Int
}

/** A rating question; questionLink is the question's key, under which its answer is kept. */
data class QuestionItem(
    override val index: Int,
    val questionLink: String,
    val questionText: String?,
    val questionHelpText: String?,
) : InputStepItem

/** The free-text step that ends the form. */
data class CommentItem(override val index: Int) : InputStepItem

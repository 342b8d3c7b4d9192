/*
 * Gives the previews their sample data: a form of two rating questions and a comment step, filled
 * with a chosen number of answers. It also supplies the errors that the error previews go through.
 */
package no.fenrivex.trustcomponent.ui.feedbackrating

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import no.fenrivex.trustcomponent.ui.feedbackrating.model.CommentItem
import no.fenrivex.trustcomponent.ui.feedbackrating.model.FeedbackAlreadyGivenException
import no.fenrivex.trustcomponent.ui.feedbackrating.model.FeedbackExpiredException
import no.fenrivex.trustcomponent.ui.feedbackrating.model.QuestionItem

/**
 * The answers are the first `answered` question keys in order, each rated 4 of 4. For example,
 * answered = 0 gives none and answered = 2 gives both. take stops at the list's end, so any value
 * above 2 also gives two answers.
 */
private fun previewData(answered: Int) = FeedbackInputData(
    feedbackKey = "preview",
    inputStepItems = listOf(
        QuestionItem(0, "COMMUNICATION", "How was the communication?", null),
        QuestionItem(1, "TRANSACTION", "How did the handover go?", null),
        CommentItem(2),
    ),
    answers = listOf("COMMUNICATION", "TRANSACTION").take(answered)
        .associateWith { no.fenrivex.trustcomponent.ui.feedbackrating.model.Answer(it, 4, 4) },
    isRoleBuyer = true,
    trackingData = emptyMap(),
)

/** The previews' form at its first question. */
@Composable
internal fun FeedbackPreviewContent() = FeedbackInputContent(state = previewData(answered = 0), onEvent = {})

/** The previews' form at its comment step. */
@Composable
internal fun FeedbackPreviewCommentContent() = FeedbackInputContent(state = previewData(answered = 2), onEvent = {})

/** The errors the previews of FeedbackInputError show. */
internal class FeedbackErrorPreviewParameterProvider : PreviewParameterProvider<Throwable> {
    // Gives one preview per value: expired, already given, and a plain IllegalStateException that
    // is not a FeedbackException.
    override val values = sequenceOf(FeedbackExpiredException(), FeedbackAlreadyGivenException(), IllegalStateException())
}

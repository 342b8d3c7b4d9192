/*
 * Loads the questions for a trade and sends answers under a feedback key, with each outcome
 * reported as a Result.
 */
package no.fenrivex.trustcomponent.ui.feedbackrating

import no.fenrivex.trustcomponent.model.QuestionsList
import no.fenrivex.trustcomponent.ui.feedbackrating.model.AnswersList

interface FeedbackInputRepository {
    suspend fun getQuestions(tradeId: String): Result<QuestionsList>
    suspend fun sendAnswers(feedbackKey: String, answers: AnswersList): Result<Unit>
}

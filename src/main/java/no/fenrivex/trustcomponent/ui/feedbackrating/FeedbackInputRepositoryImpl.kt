/*
 * Adapts TrustService's Either results into Kotlin Result values for the feedback rating flow.
 * Questions are returned only when both the feedback and its trade are open; any other state
 * becomes a specific failure exception, while service errors pass through unchanged as failures.
 */
package no.fenrivex.trustcomponent.ui.feedbackrating

import arrow.core.Either

import no.fenrivex.trustcomponent.api.TrustService
import no.fenrivex.trustcomponent.model.FeedbackTrade
import no.fenrivex.trustcomponent.model.QuestionsList
import no.fenrivex.trustcomponent.ui.feedbackrating.model.AnswersList
import no.fenrivex.trustcomponent.ui.feedbackrating.model.FeedbackAlreadyGivenException
import no.fenrivex.trustcomponent.ui.feedbackrating.model.FeedbackClosedException
import no.fenrivex.trustcomponent.ui.feedbackrating.model.FeedbackExpiredException

class FeedbackInputRepositoryImpl(
    private val trustService: TrustService
) : FeedbackInputRepository {

    override suspend fun getQuestions(tradeId: String): Result<QuestionsList> {
        return when (val result = trustService.getFeedbackStatus(tradeId)) {
            is Either.Left -> Result.failure(result.value)
            is Either.Right -> {
                // The trade is nullable, so a missing trade fails this check, and its null closed
                // reason later yields FeedbackClosedException.
                if (result.value.status == QuestionsList.FeedbackStatus.OPEN && result.value.trade?.status == FeedbackTrade.TradeStatus.OPEN) {
                    Result.success(result.value)
                } else {
                    // FINISHED is checked before the closed reason, so finished feedback on an
                    // expired trade still reports already given.
                    if (result.value.status == QuestionsList.FeedbackStatus.FINISHED) {
                        Result.failure(FeedbackAlreadyGivenException())
                    } else {
                        // Map the trade's closed reason to the matching failure
                        when (result.value.trade?.closedReason) {
                            FeedbackTrade.ClosedReason.COMPLETED -> Result.failure(FeedbackAlreadyGivenException())
                            FeedbackTrade.ClosedReason.EXPIRED -> Result.failure(FeedbackExpiredException())
                            else -> Result.failure(FeedbackClosedException())
                        }
                    }
                }
            }
        }
    }

    override suspend fun sendAnswers(feedbackKey: String, answers: AnswersList): Result<Unit> {
        // The service takes the answers first and the key second, and any success value is
        // discarded.
        return when (val result = trustService.giveFeedback(answers, feedbackKey)) {
            is Either.Left -> Result.failure(result.value)
            is Either.Right -> Result.success(Unit)
        }
    }
}

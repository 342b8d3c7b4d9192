package no.fenrivex.trust.core.repository

import com.oblera.nmp.trust.service.ReviewRunwayService
import io.reactivex.Single
import no.fenrivex.trust.core.model.TradeReviewAction

/** Asks the review runway which review the seller of an ad may give (see [TradeReviewAction]). */
class TradeReviewActionRepository(private val service: ReviewRunwayService) {
    fun getReviewAction(adId: Long): Single<TradeReviewAction> =
        service.getReviewAction(adId).map { response ->
            val tradeId = response.tradeId
            when {
                response.canReview != true -> TradeReviewAction.None
                tradeId != null -> TradeReviewAction.ContinueTradeReview(tradeId)
                else -> TradeReviewAction.CreateTradeReview
            }
        }
}

package no.fenrivex.trust.core.model

import android.content.Context
import com.oblera.nmp.foundation.adinput.managead.AdSummaryAction
import no.fenrivex.adinput.data.managead.domain.AdActionMethod
import no.fenrivex.adinput.data.managead.domain.AdActionName

/**
 * What the seller of an ad may do about reviewing the trade: start a review (pick the buyer first), continue the
 * review of a trade already made, or nothing.
 */
sealed class TradeReviewAction {
    data object CreateTradeReview : TradeReviewAction()

    data class ContinueTradeReview(val tradeId: String) : TradeReviewAction()

    data object None : TradeReviewAction()

    /** The ad management row that opens the review, none for [None]. */
    fun toAdAction(context: Context): AdSummaryAction? =
        when (this) {
            None -> null
            else -> AdSummaryAction(
                label = context.getString(com.talvimex.feedback.ui.R.string.trust_leave_review_title),
                httpMethod = AdActionMethod.GET,
                name = AdActionName.TRUST_REVIEW,
                urlPath = "",
            )
        }
}

/*
 * Loads the next page of received or given feedback, chosen by the LoadMore event's listing state,
 * and emits it as an append result. A repository failure emits a generic error message and
 * discards the error value.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting

import arrow.core.Either
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.GivenState
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.LoadMore
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.ReceivedState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<PrivateFeedbackResult>.loadMore(
    event: LoadMore,
    impl: PrivateFeedbackEventProcessorImpl,
) {
    when (event.state) {
        is ReceivedState -> impl.feedbackRepository.getReceivedFeedback(event.state.page + 1).map {
            // hasMore compares pageCount with page + 1, so with pageCount 3 a returned page 1
            // gives true and page 2 gives false.
            GeneralResult.AppendReceived(
                page = it.pagingInfo.page,
                items = it.items,
                hasMore = it.pagingInfo.pageCount > it.pagingInfo.page + 1,
            )
        }
        is GivenState -> impl.feedbackRepository.getGivenFeedback(event.state.page + 1).map {
            GeneralResult.AppendGiven(
                page = it.pagingInfo.page,
                items = it.items,
                hasMore = it.pagingInfo.pageCount > it.pagingInfo.page + 1,
            )
        }
    }.also {
        when (it) {
            is Either.Left -> emit(GeneralResult.ShowErrorMessage())
            is Either.Right -> emit(it.value)
        }
    }

}

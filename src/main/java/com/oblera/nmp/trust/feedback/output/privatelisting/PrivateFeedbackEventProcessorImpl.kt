/*
 * Turns each private-feedback screen event into a flow of results (navigation, sheet toggles,
 * input updates, snackbars and loaded feedback lists) for whoever collects them. The process
 * method routes events to small handlers; most return a single-item flow, while the network-backed
 * ones (dispute submission, deletions, loading, conversation lookup) call FeedbackRepository or
 * MessagingConversationService inside a flow builder and emit several results in sequence. After a
 * successful change, loadAll refetches pending, received and given feedback so the whole list is
 * replaced at once. Analytics go through PulseTrackerHelper, and the handlers differ in when they
 * track, as noted on each.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.oblera.nmp.foundation.util.SdrnUtils
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.DeleteReviewAcknowledged
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.DeleteReviewCancelled
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.DeleteReviewClicked
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.DisputeEvent
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.GiveReview
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.GoBack
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.Load
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.LoadMore
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.LoadMorePending
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.OnError
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.OpenProfile
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.PrivateFeedbackViewEvent
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.Reload
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.ReplyEvent
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.SnackbarDismissed
import com.oblera.nmp.trust.feedback.FeedbackRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.rx2.await
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.util.ResourceProvider
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.nmpmessaging.data.services.AdConversationIdResponse
import no.fenrivex.nmpmessaging.data.services.MessagingConversationService
import no.fenrivex.trust.R
import no.fenrivex.trust.TrustTracking

/**
 * Holds no mutable state of its own; every result is derived from the incoming event plus the
 * repository and messaging responses, so the same processor can serve repeated events.
 */
internal class PrivateFeedbackEventProcessorImpl(
    internal val feedbackRepository: FeedbackRepository,
    private val messagingConversationService: MessagingConversationService,
    private val spidInfo: SpidInfo,
    internal val resourceProvider: ResourceProvider,
    private val pulseTrackerHelper: PulseTrackerHelper,
) : PrivateFeedbackEventProcessor {

    /**
     * The when is exhaustive over the sealed event type, so adding an event subtype fails
     * compilation until it is routed here. Load and Reload run the same full load with its loading
     * indicators.
     */
    override suspend fun process(event: PrivateFeedbackViewEvent): Flow<PrivateFeedbackResult> = when (event) {
        is ReplyEvent -> processReplyEvent(event)
        is DisputeEvent -> processDisputeEvent(event)
        GoBack -> flowOf<PrivateFeedbackResult>(NavigationEvent.Close)
        Load -> loadContent()
        Reload -> loadContent()
        is LoadMorePending -> loadMorePending(event.page)
        is LoadMore -> loadMore(event)
        is GiveReview -> {
            // Tracking happens when process is called, not when the returned flow is collected, so
            // the click is recorded even if the flow is never collected.
            pulseTrackerHelper.track(TrustTracking.clickGiveReview(event.isBuyer))
            flowOf<PrivateFeedbackResult>(NavigationEvent.OpenReviewFlow(event.tradeId))
        }

        is OpenProfile -> flowOf<PrivateFeedbackResult>(
            NavigationEvent.OpenProfile(
                SdrnUtils.ensureSdrnUserId(event.userId)
            )
        )

        ReplyEvent.DeleteReplyCancelled -> flowOf<PrivateFeedbackResult>(ReplyResult.HideDeleteReplySheet)
        is DeleteReviewClicked -> flowOf<PrivateFeedbackResult>(DeleteReviewResult.ShowDeleteReviewSheet(event.tradeId))

        is DeleteReviewAcknowledged -> deleteReview(event)
        DeleteReviewCancelled -> flowOf<PrivateFeedbackResult>(DeleteReviewResult.HideDeleteReviewSheet)
        is OnError -> flowOf<PrivateFeedbackResult>(GeneralResult.ShowErrorMessage(event.errorMessage))
        SnackbarDismissed -> flowOf<PrivateFeedbackResult>(GeneralResult.ClearSnackbar)
    }

    private fun processDisputeEvent(event: DisputeEvent): Flow<PrivateFeedbackResult> {
        return when (event) {
            is DisputeEvent.ReportFeedback -> reportFeedback(event)
            is DisputeEvent.DismissDisputeDialog -> dismissDisputeDialog(event)
            is DisputeEvent.OnCommentChanged -> flowOf<PrivateFeedbackResult>(
                DisputeResult.DisputeInputUpdated(event.comment)
            )

            is DisputeEvent.OpenConversation -> openConversation(event)
            is DisputeEvent.PopDisputePage -> popDisputePage(event)
            is DisputeEvent.NextDisputePage -> nextDisputePage(event)
            is DisputeEvent.SubmitDispute -> submitDispute(event)
            is DisputeEvent.SensitiveSelection -> flowOf<PrivateFeedbackResult>(
                DisputeResult.SetSensitive(event.selected)
            )

            is DisputeEvent.TradeHappenedSelection -> flowOf<PrivateFeedbackResult>(
                DisputeResult.SetTradeHappened(event.selected)
            )

            is DisputeEvent.StartDispute -> startDispute(event)
            is DisputeEvent.ReplyToReview -> replyToReviewFromDispute(event)
        }
    }

    /**
     * OpenReply and CancelReply both emit the same ToggleReply for the trade, so the result itself
     * carries no open or closed direction.
     */
    private fun processReplyEvent(event: ReplyEvent): Flow<PrivateFeedbackResult> {
        return when (event) {
            is ReplyEvent.OpenReply -> flowOf<PrivateFeedbackResult>(ReplyResult.ToggleReply(event.tradeId))
            is ReplyEvent.CancelReply -> flowOf<PrivateFeedbackResult>(ReplyResult.ToggleReply(event.tradeId))
            is ReplyEvent.ReplyInputChanged -> flowOf<PrivateFeedbackResult>(
                ReplyResult.ReplyInputUpdate(
                    event.tradeId, event.text
                )
            )

            is ReplyEvent.SendReply -> sendReply(event)
            is ReplyEvent.DeleteReplyClicked -> flowOf<PrivateFeedbackResult>(
                ReplyResult.ShowDeleteReplySheet(event.tradeId)
            )
            is ReplyEvent.DeleteReplyAcknowledged -> deleteReply(event)
            ReplyEvent.DeleteReplyCancelled -> flowOf<PrivateFeedbackResult>(ReplyResult.HideDeleteReplySheet)
        }
    }

    /**
     * Tracks the step change immediately and emits only PreviousDisputePage; targetPage is used
     * for analytics alone, and page movement is left to whoever consumes the result.
     */
    private fun popDisputePage(event: DisputeEvent.PopDisputePage): Flow<PrivateFeedbackResult> {
        pulseTrackerHelper.track(TrustTracking.previousReportStep(event.itemId, event.targetPage))
        return flowOf<PrivateFeedbackResult>(DisputeResult.PreviousDisputePage)
    }

    private fun startDispute(event: DisputeEvent.StartDispute): Flow<PrivateFeedbackResult> {
        pulseTrackerHelper.track(TrustTracking.clickStartReport(event.itemId))
        return flowOf<PrivateFeedbackResult>(DisputeResult.NextDisputePage)
    }

    /**
     * Besides tracking, this only closes the dispute sheet; the flow builder emits the one result
     * when collected, the same as flowOf would.
     */
    private fun replyToReviewFromDispute(event: DisputeEvent.ReplyToReview): Flow<PrivateFeedbackResult> {
        pulseTrackerHelper.track(
            TrustTracking.clickReplyFromDispute(
                event.itemId
            )
        )
        return flow {
            emit(DisputeResult.HideDisputeSheet)
        }
    }

    /**
     * Like popDisputePage, targetPage goes only to tracking; the emitted result names no page.
     */
    private fun nextDisputePage(event: DisputeEvent.NextDisputePage): Flow<PrivateFeedbackResult> {
        pulseTrackerHelper.track(TrustTracking.nextReportStep(event.itemId, event.targetPage))
        return flowOf<PrivateFeedbackResult>(DisputeResult.NextDisputePage)
    }

    /**
     * Tracking runs at call time, but the sheet is hidden only once the flow is collected, and
     * before the network lookup so the sheet closes without waiting for it.
     */
    private fun openConversation(event: DisputeEvent.OpenConversation): Flow<PrivateFeedbackResult> {
        pulseTrackerHelper.track(TrustTracking.clickContactFromDispute(event.itemId))
        return flow {
            emit(DisputeResult.HideDisputeSheet)
            // The Rx single is bridged to coroutines with await; onErrorReturn replaces a failed
            // request with a default-constructed response, so the flow continues instead of
            // throwing.
            val conversationIds = messagingConversationService.getConversationIdsForItem(
                spidInfo.finnUserId,
                itemId = event.itemId.toLong()
            )
                .onErrorReturn { AdConversationIdResponse() }
                .await()
            // The first conversation id is used; a null response or no ids leads to the error
            // branch, which emits ShowErrorMessage with its default argument.
            val conversationId = conversationIds?.firstOrNull()

            if (conversationId != null) {
                emit(NavigationEvent.OpenConversation(event.itemId, event.userId, conversationId))
            } else {
                emit(GeneralResult.ShowErrorMessage())
            }
        }
    }

    private fun dismissDisputeDialog(event: DisputeEvent.DismissDisputeDialog): Flow<PrivateFeedbackResult> {
        // The event decides whether closing is tracked, so a dismissal that should not count as
        // closing the report flow can skip analytics.
        if (event.track) {
            pulseTrackerHelper.track(TrustTracking.closeReportFlow(event.adId))
        }
        return flowOf(DisputeResult.HideDisputeSheet)
    }

    private fun reportFeedback(event: DisputeEvent.ReportFeedback): Flow<PrivateFeedbackResult> {
        pulseTrackerHelper.track(TrustTracking.clickReportEvent(event.listingId))
        return flowOf(DisputeResult.OpenDisputeDialog(event.tradeId, event.listingId, event.counterpartyId))
    }

    /**
     * Unlike the other dispute handlers, tracking here is inside the flow builder, so the submit
     * click is recorded only when the flow is collected.
     */
    private fun submitDispute(event: DisputeEvent.SubmitDispute): Flow<PrivateFeedbackResult> {
        return flow {
            pulseTrackerHelper.track(
                TrustTracking.clickSubmitReport(
                    event.adId,
                    event.sensitive,
                    event.tradeHappened
                )
            )
            val result = feedbackRepository.submitDispute(
                event.tradeId,
                sensitive = event.sensitive,
                tradeHappened = event.tradeHappened,
                comment = event.comment
            )
            // On success the sheet is hidden first, then all feedback is reloaded. If that reload
            // fails nothing more is emitted, so the user sees neither refreshed lists nor a
            // message.
            if (result.isRight()) {
                emit(DisputeResult.HideDisputeSheet)
                loadAll()
                    .onRight {
                        emit(it)

                        // Return correct snackbar message.
                        val msgResId =
                            if (!event.sensitive && event.tradeHappened) {
                                R.string.profile_trust_review_feedback
                            } else {
                                R.string.profile_trust_review_was_disputed
                            }

                        emit(
                            GeneralResult.ShowSuccessMessage(
                                resourceProvider.getString(
                                    msgResId
                                )
                            )
                        )
                    }
            }
            // Only a failed submission shows the dispute error string; a failed reload after a
            // successful submission does not reach this branch.
            result.onLeft {
                emit(
                    GeneralResult.ShowErrorMessage(
                        resourceProvider.getString(R.string.profile_trust_dispute_error)
                    )
                )
            }
        }
    }

    /**
     * Loads one further page of pending feedback only. The page reported back comes from the
     * response's paging info, not from the requested page number.
     */
    private fun loadMorePending(page: Int): Flow<GeneralResult> {
        return flow {
            val result = feedbackRepository.getPendingFeedback(page)
            if (result.isRight()) {
                // The cast is sound because isRight was checked on the line above.
                val response = (result as Either.Right).value
                val responsePagingInfo = response.pagingInfo

                emit(
                    GeneralResult.AppendPending(
                        page = responsePagingInfo.page,
                        append = response.items,
                        hasMore = responsePagingInfo.pageCount > responsePagingInfo.page + 1
                    )
                )
            }
            if (result.isLeft()) {
                emit(GeneralResult.ShowErrorMessage())
            }
        }
    }

    /**
     * The work runs inside the flow builder and is handed the event together with this processor
     * instance, whose repository and resource provider are internal rather than private.
     */
    private fun loadMore(event: LoadMore): Flow<PrivateFeedbackResult> = flow { loadMore(event, this@PrivateFeedbackEventProcessorImpl) }

    private fun sendReply(event: ReplyEvent.SendReply): Flow<PrivateFeedbackResult> = flow { sendReply(event, this@PrivateFeedbackEventProcessorImpl) }

    /**
     * The confirmation sheet is hidden before the delete call, so it closes whatever the outcome.
     */
    private fun deleteReply(event: ReplyEvent.DeleteReplyAcknowledged): Flow<PrivateFeedbackResult> {
        return flow {
            emit(ReplyResult.HideDeleteReplySheet)
            feedbackRepository.deleteReply(event.replyId)
                .onRight {
                    loadAll().onRight {
                        emit(it)
                        emit(
                            GeneralResult.ShowSuccessMessage(
                                resourceProvider.getString(
                                    R.string.profile_trust_reply_was_deleted
                                )
                            )
                        )
                    }
                }
                .onLeft {
                    emit(
                        GeneralResult.ShowErrorMessage(
                            resourceProvider.getString(
                                no.fenrivex.trust.R.string.trust_delete_error
                            )
                        )
                    )
                }
        }
    }

    /**
     * Convenience function to fetch and combine all feedback items related to this user.
     * Returns a failure if any of the underlying network calls fail.
     */
    internal suspend fun loadAll(): Either<Throwable, GeneralResult.FeedbackLoaded> {
        // The return inside onLeft is a non-local return from loadAll, so the first failing
        // request ends it immediately and the later requests are never made. The three requests
        // run one after another, not in parallel.
        val pending = feedbackRepository.getPendingFeedback()
            .onLeft { return it.left() }
            .getOrNull()
        val received = feedbackRepository.getReceivedFeedback()
            .onLeft { return it.left() }
            .getOrNull()
        val given = feedbackRepository.getGivenFeedback()
            .onLeft { return it.left() }
            .getOrNull()
        // All three are non-null whenever every call returned Right with a value; the hasMore
        // flags use the same pageCount > page + 1 rule as loadMorePending.
        if (pending != null && received != null && given != null) {
            return GeneralResult.FeedbackLoaded(
                pending = pending.items,
                hasMorePending = pending.pagingInfo.pageCount > pending.pagingInfo.page + 1,
                given = given.items,
                hasMoreGiven = given.pagingInfo.pageCount > given.pagingInfo.page + 1,
                received = received.items,
                hasMoreReceived = received.pagingInfo.pageCount > received.pagingInfo.page + 1
            ).right()
        }
        // Reached only if a call succeeded but getOrNull still produced null, which is reported as
        // a failure like a network error.
        return IllegalStateException("Failed to create result").left()
    }

    /**
     * Mirrors deleteReply: hide the sheet, delete by feedback id, then on success reload and show
     * a success message, or on failure show the shared delete error string.
     */
    private fun deleteReview(event: DeleteReviewAcknowledged): Flow<ViewResult> {
        return flow {
            emit(DeleteReviewResult.HideDeleteReviewSheet)
            feedbackRepository.deleteReview(event.feedbackId)
                .onRight {
                    loadAll().onRight {
                        emit(it)
                        emit(
                            GeneralResult.ShowSuccessMessage(
                                resourceProvider.getString(
                                    R.string.profile_trust_review_was_deleted
                                )
                            )
                        )
                    }
                }
                .onLeft {
                    emit(
                        GeneralResult.ShowErrorMessage(
                            resourceProvider.getString(
                                no.fenrivex.trust.R.string.trust_delete_error
                            )
                        )
                    )
                }
        }
    }

    /**
     * StopLoading is emitted on both success and failure, so the loading indicator started here is
     * always cleared unless loadAll throws instead of returning Left.
     */
    private fun loadContent(): Flow<PrivateFeedbackResult> = flow {
        emit(GeneralResult.StartLoading)

        val loadResult = loadAll()
        if (loadResult.isRight()) {
            emit((loadResult as Either.Right).value)
        }
        // A failed load emits the generic Error result rather than a snackbar message, unlike the
        // action handlers.
        if (loadResult.isLeft()) {
            emit(GeneralResult.Error)
        }

        emit(GeneralResult.StopLoading)
    }
}

/*
 * Records a feedback choice on one conversation entry, then updates the UI for it. It first sends
 * an analytics event matching the choice, then writes the feedback values into the entry with the
 * same id. A thumbs-down with pills scrolls to the bottom only when that entry is the latest one.
 * The bottom-sheet choice then opens the sheet with the keyword and the entry.
 */
package com.oblera.nmp.job.search.smartsearch.viewmodel

import com.oblera.nmp.job.search.smartsearch.data.model.JobSmartSearchConversationModel
import com.oblera.nmp.job.search.smartsearch.tracking.JobSmartSearchTracking
import com.oblera.nmp.job.search.smartsearch.ui.FeedbackState

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce

private suspend fun SimpleSyntax<JobSmartSearchState, JobSmartSearchSideEffect>.changeFeedbackState(
    jobSmartSearchViewModel: JobSmartSearchViewModel,
    feedbackState: FeedbackState,
    feedbackKeyword: String?,
    conversation: JobSmartSearchConversationModel,
    feedbackFreeText: String?
) {
    when (feedbackState) {
        FeedbackState.Success -> {
            jobSmartSearchViewModel.pulseTrackerHelper.track(
                JobSmartSearchTracking.trackFeedbackThumbsUpClicked()
            )
        }

        FeedbackState.NegativePills -> {
            jobSmartSearchViewModel.pulseTrackerHelper.track(
                JobSmartSearchTracking.trackFeedbackThumbsDownClicked()
            )
        }

        FeedbackState.NegativeBottomSheet -> {
            // The keyword event is sent only when a keyword is given; with a null keyword nothing
            // is tracked, but the state below still changes.
            feedbackKeyword?.let {
                jobSmartSearchViewModel.pulseTrackerHelper.track(
                    JobSmartSearchTracking.trackFeedbackThumbsDownKeywordClicked(it)
                )
            }
        }

        else -> Unit
    }

    reduce {
        state.copy(
            conversation = state.conversation.map {
                // A null keyword or free text keeps the entry's earlier value rather than clearing
                // it; for example, passing only free text keeps the keyword set by an earlier tap.
                it.takeIf { it.id == conversation.id }?.copy(
                    feedbackState = feedbackState,
                    feedbackKeyword = feedbackKeyword ?: it.feedbackKeyword,
                    feedbackFreeText = feedbackFreeText ?: it.feedbackFreeText,
                ) ?: it
            }
        )
    }

    // This reads the state as updated by the reduce above; if the entry is not last in the list,
    // no scroll is posted.
    if (feedbackState == FeedbackState.NegativePills &&
        state.conversation.lastOrNull()?.id == conversation.id
    ) {
        postSideEffect(JobSmartSearchSideEffect.ScrollToTheBottom)
    }
    if (feedbackState == FeedbackState.NegativeBottomSheet) {
        // This is a separate reduce, so the sheet opens after the entry already holds its new
        // feedback values; a null keyword keeps the keyword already in state.
        reduce {
            state.copy(
                showBottomSheet = true,
                feedbackKeyword = feedbackKeyword ?: state.feedbackKeyword,
                bottomSheetConversationModel = conversation
            )
        }
    }
}

package com.oblera.nmp.job.search.smartsearch.ui

import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.oblera.nmp.job.search.smartsearch.data.model.JobSmartSearchConversationModel
import com.oblera.nmp.job.search.smartsearch.data.model.SmartSearchInputHistoryItem
import com.oblera.nmp.job.search.smartsearch.viewmodel.JobSmartSearchState
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * Draws one conversation row: the user's input, then either its response or a loading indicator.
 */
class ConversationItemContent(
    private val items: List<Any?>,
    private val state: JobSmartSearchState,
    private val context: Context,
    private val changeFeedbackState: (
        recommendationAdapterPosition: Int,
        jobItem: JobItem,
        shouldShowNextButton: Boolean,
        recommendationState: RecommendationFeedbackState
    ) -> Unit,
    private val onEditJobProfileClick: () -> Unit,
    private val showAISummary: (
        jobId: String,
        isLoading: Boolean,
        summary: String
    ) -> Unit,
    private val onLoadMoreClicked: (iterationAdapterPosition: Int) -> Unit,
    private val onDynamicFilterClick: (
        clickedKeyword: String,
        loadMoreModel: JobSmartSearchConversationModel.LoadMoreJobsModel
    ) -> Unit,
    private val onUserRetryLastInputClick: () -> Unit
) : @Composable LazyItemScope.(index: Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Every entry in items must be a SmartSearchInputHistoryItem. Any other type throws
        // ClassCastException.
        val item = (items[index] as SmartSearchInputHistoryItem)
        val modifier = Modifier.padding(vertical = WarpTheme.dimensions.space2)

        UserInputItem(
            text = item.text,
            modifier = modifier
        )

        // Inputs and responses are paired by position. An input with no response at its index yet
        // gets the loading indicator.
        if (index in state.conversation.indices) {
            val recommendation = state.conversation[index]

            val isJobProfile = item.isJobProfileSearch
            val feedbackNegativeKeywordsList = state.feedbackNegativeKeywordsList
            val changeFeedbackState = changeFeedbackState
            val onEditJobProfile = onEditJobProfileClick

            // Remembered while the callback is unchanged, so SmartSearchResponseItem gets the same
            // lambda on each recomposition.
            val showAISummary = remember(showAISummary) {
                { jobId: String, isLoading: Boolean, summary: String ->
                    showAISummary(jobId, isLoading, summary)
                }
            }

            // Keyed on index so each row's lambda reports its own position.
            val onLoadMoreClicked = remember(onLoadMoreClicked, index) {
                { onLoadMoreClicked(index) }
            }

            // Reads the entry when clicked, from the captured state. Keying on state renews the
            // capture. Clicks on entries that aren't LoadMoreJobsModel are ignored.
            val onDynamicFilterClick = remember(onDynamicFilterClick, state, index) {
                { clickedKeyword: String ->
                    (state.conversation[index] as? JobSmartSearchConversationModel.LoadMoreJobsModel)?.let {
                        onDynamicFilterClick(clickedKeyword, it)
                    }
                    // Without this the lambda would return the Unit? result of ?.let and not match
                    // a Unit-returning callback.
                    Unit
                }
            }

            SmartSearchResponseItem(
                context = context,
                recommendation = recommendation,
                isJobProfileSearch = isJobProfile,
                feedbackNegativeKeywordsList = feedbackNegativeKeywordsList,
                changeFeedbackState = changeFeedbackState,
                onEditJobProfileClick = onEditJobProfile,
                showAISummary = showAISummary,
                onLoadMoreClicked = onLoadMoreClicked,
                onDynamicFilterClick = onDynamicFilterClick
            )

            if (state.isErrorMidConversation) {
                ErrorMidConversation(
                    onUserRetryLastInputClick = onUserRetryLastInputClick
                )
            }
        } else {
            LoadingIndicator(
                isJobProfileSearchInProgress = state.isJobProfileSearchInProgress,
                modifier = Modifier.padding(top = WarpTheme.dimensions.space2)
            )
        }
    }
}

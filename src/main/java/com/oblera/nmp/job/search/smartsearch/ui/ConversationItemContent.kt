/*
 * Renders one row of the conversation list. Each row shows the user's input at that index. Below
 * it comes the response at the same index in state.conversation, or a loading indicator while no
 * response exists yet. The last row can also show a retry prompt when the state carries an error.
 * The callbacks are wrapped with remember so the response item gets the same lambda instances
 * across recompositions until their keys change.
 */
package com.oblera.nmp.job.search.smartsearch.ui

import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.oblera.nmp.job.search.smartsearch.data.model.DataSource
import com.oblera.nmp.job.search.smartsearch.data.model.DynamicFilter
import com.oblera.nmp.job.search.smartsearch.data.model.JobSmartSearchConversationModel
import com.oblera.nmp.job.search.smartsearch.data.model.SmartSearchInputHistoryItem
import com.oblera.nmp.job.search.smartsearch.viewmodel.JobSmartSearchState
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * The items list must hold only SmartSearchInputHistoryItem entries, and these are paired by
 * position with state.conversation.
 */
class ConversationItemContent(
    private val items: List<Any?>,
    private val state: JobSmartSearchState,
    private val context: Context,
    private val changeFeedbackState: (FeedbackState, JobSmartSearchConversationModel, String?, String?) -> Unit,
    private val onEditJobProfileClick: () -> Unit,
    private val showAISummary: (Long, String, DataSource) -> Unit,
    private val onLoadMoreClicked: (iterationAdapterPosition: Int) -> Unit,
    private val onDynamicFilterClick: (DynamicFilter, JobSmartSearchConversationModel) -> Unit,
    private val onUserRetryLastInputClick: () -> Unit
) {

    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // A null or differently typed entry throws here, because the cast is unchecked by any
        // prior test.
        val item = (items[index] as SmartSearchInputHistoryItem)
        val modifier = Modifier.padding(vertical = WarpTheme.dimensions.space2)

        UserInputItem(
            text = item.text,
            modifier = modifier
        )

        // Inputs and responses are matched by position: with 3 inputs and 2 responses, index 2
        // falls outside the range and shows the loading indicator.
        if (index in state.conversation.indices) {
            val recommendation = state.conversation[index]

            val isJobProfile = item.isJobProfileSearch
            val feedbackNegativeKeywordsList = state.placeholderDislike
            val changeFeedbackState = changeFeedbackState
            val onEditJobProfile = onEditJobProfileClick

            val showAISummary = remember(showAISummary) {
                { adId: Long, title: String, source: DataSource ->
                    showAISummary(adId, title, source)
                }
            }

            // Binding the index here lets the child call a no-argument callback that still reports
            // this row's position.
            val onLoadMoreClicked = remember(onLoadMoreClicked, index) {
                { onLoadMoreClicked(index) }
            }

            // Reads the entry when clicked, from the captured state. Keying on state renews the
            // capture.
            val onDynamicFilterClick = remember(onDynamicFilterClick, state, index) {
                { filter: DynamicFilter ->
                    onDynamicFilterClick(filter, state.conversation[index])
                }
            }

            SmartSearchResponseItem(
                context = context,
                model = recommendation,
                showEditJobProfile = isJobProfile,
                feedbackKeywords = feedbackNegativeKeywordsList,
                changeFeedbackState = changeFeedbackState,
                onEditJobProfileClick = onEditJobProfile,
                showAISummary = showAISummary,
                onLoadMoreClicked = onLoadMoreClicked,
                onDynamicFilterClick = onDynamicFilterClick
            )
        } else {
            // The indicator is told whether the pending search is profile based, taken from the
            // state rather than from this row's input.
            LoadingIndicator(
                isJobProfileLoadingInProgress = state.isJobProfileBasedSearch,
                modifier = Modifier.padding(top = WarpTheme.dimensions.space2)
            )
        }

        // Only under the last input: a failed send leaves that input without a response.
        if (state.smartSearchError && index == items.lastIndex) {
            ErrorMidConversation(
                onClick = onUserRetryLastInputClick
            )
        }
    }
}

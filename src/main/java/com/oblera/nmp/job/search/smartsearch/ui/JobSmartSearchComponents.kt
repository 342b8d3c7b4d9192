/*
 * Builds the parts of the smart search page that sit around the conversation list: a factory that
 * turns each list index into its conversation row, the footer spacer, the labels for load more,
 * retry and restart, the gradient backdrop shown before a conversation starts, the start actions
 * under the input, and the sheet for users without a job profile. Every callback is only passed on
 * to composables, and nothing here keeps state. The scroll helper reads the page state at the
 * moment it runs.
 */
package com.oblera.nmp.job.search.smartsearch.ui

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.job.search.R
import com.oblera.nmp.job.search.smartsearch.data.model.DataSource
import com.oblera.nmp.job.search.smartsearch.data.model.DynamicFilter
import com.oblera.nmp.job.search.smartsearch.data.model.JobSmartSearchConversationModel
import com.oblera.nmp.job.search.smartsearch.data.model.SmartSearchInputHistoryItem
import com.oblera.nmp.job.search.smartsearch.viewmodel.JobSmartSearchState
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

/** The row of the conversation list at [index]: the message sent and its answer (ConversationItemContent). */
internal fun conversationHistoryItemContent(
    inputHistory: List<SmartSearchInputHistoryItem>,
    jobSmartSearchState: JobSmartSearchState,
    context: Context,
    changeFeedbackState: (FeedbackState, JobSmartSearchConversationModel, String?, String?) -> Unit,
    onEditJobProfileClick: () -> Unit,
    showAISummary: (Long, String, DataSource) -> Unit,
    onDynamicFilterClick: (DynamicFilter, JobSmartSearchConversationModel) -> Unit,
    onLoadMoreClicked: (Int) -> Unit,
    onUserRetryLastInputClick: () -> Unit,
): @Composable LazyItemScope.(Int) -> Unit {
    // The ConversationItemContent is built once per call and then shared by every row that the
    // returned lambda draws. The lists, state and callbacks it holds are therefore those passed at
    // this call, so newer state needs a new call to be picked up.
    val content = ConversationItemContent(
        inputHistory, jobSmartSearchState, context, changeFeedbackState, onEditJobProfileClick, showAISummary,
        onLoadMoreClicked, onDynamicFilterClick, onUserRetryLastInputClick,
    )
    // The returned lambda is the item content of a lazy list: it hands its own LazyItemScope
    // receiver and the row index to the shared content unchanged.
    return { index -> content.invoke(this, index) }
}

/** The space under the last answer, so it is not hidden behind the input field. */
internal val conversationFooter: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(WarpTheme.dimensions.space2))
}

/**
 * These labels are composable getters because stringResource reads resources through the
 * composition, so they can only be read inside a composable.
 */
internal val loadMoreButtonLabel: String
    @Composable get() = stringResource(R.string.smart_search_show_more)

internal val errorRetryLabel: String
    @Composable get() = stringResource(R.string.smart_search_retry)

internal val forceResetLabel: String
    @Composable get() = stringResource(R.string.smart_search_restart)

/**
 * A loading line in the subtle text colour, indented from its start edge by space1.
 */
@Composable
internal fun loadingTextContent(text: String) {
    WarpText(text = text, modifier = Modifier.padding(start = WarpTheme.dimensions.space1), color = WarpTheme.colors.text.subtle)
}

/** Scrolls the conversation to the last message the user sent. */
internal suspend fun scrollToInputHistoryLastItem(lazyListState: LazyListState, state: State<JobSmartSearchState>) {
    // lastIndex is -1 for an empty history, so the guard skips the scroll before any message is
    // sent; with three sent messages it animates to item 2. The history index is used directly as
    // the lazy list's item index.
    val last = state.value.inputHistory.lastIndex
    if (last >= 0) lazyListState.animateScrollToItem(last)
}

/** The soft background of the page before a conversation starts. */
@Composable
internal fun JobSmartSearchGradientBackgroundView() {
    // A Spacer draws nothing itself, so it only serves as a full-size surface for the vertical
    // gradient, which runs from infoSubtle at the top to the default background at the bottom.
    Spacer(
        Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(listOf(WarpTheme.colors.background.infoSubtle, WarpTheme.colors.background.default))),
    )
}

/**
 * The two ways to start over the input field: a search from the job profile ([onExampleClicked]) and the example
 * searches, sent as they stand ([onSendInputClicked]); the user's own [examples] come first when the server gave some.
 */
@Composable
internal fun BottomActionsView(
    modifier: Modifier = Modifier,
    examples: List<String>,
    onExampleClicked: (String) -> Unit,
    onSendInputClicked: (String) -> Unit,
) {
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1)) {
        // The job profile text is read once, so the card shows and sends the very same string
        // through onExampleClicked.
        val jobProfileText = stringResource(R.string.smart_search_action_jobprofile_main_text)
        ActionCard(
            icon = R.drawable.ic_smart_search_job_profile,
            topText = stringResource(R.string.smart_search_action_jobprofile_top_text),
            mainText = jobProfileText,
            onClick = { onExampleClicked(jobProfileText) },
        )
        // With onClick null this card gets no clickable modifier and acts as a heading above the
        // example searches that follow.
        ActionCard(
            icon = R.drawable.ic_smart_search_other_examples,
            topText = stringResource(R.string.smart_search_action_search_examples_top_text),
            mainText = stringResource(R.string.smart_search_action_search_examples_main_text),
            onClick = null,
        )
        // Modifier order matters here: the outer padding is a margin outside the border, and the
        // border and tap area wrap the inner padding, so the whole outlined chip is tappable but
        // its margin is not.
        examples.forEach { example ->
            WarpText(
                text = example,
                modifier = Modifier
                    .padding(horizontal = WarpTheme.dimensions.space2)
                    .border(WarpTheme.dimensions.borderWidth1, WarpTheme.colors.border.default, WarpTheme.shapes.roundedMedium)
                    .clickable { onSendInputClicked(example) }
                    .padding(horizontal = WarpTheme.dimensions.space2, vertical = WarpTheme.dimensions.space1),
            )
        }
        // ExampleInputs comes after any server examples and sends through the same
        // onSendInputClicked.
        ExampleInputs(onSendInputClicked = onSendInputClicked)
    }
}

/**
 * A rounded card with an icon and two lines of text. The clickable is added only when onClick is
 * given; it sits inside the outer margin but outside the inner padding, so the whole card face is
 * tappable.
 */
@Composable
private fun ActionCard(icon: Int, topText: String, mainText: String, onClick: (() -> Unit)?) {
    Row(
        modifier = Modifier
            .padding(horizontal = WarpTheme.dimensions.space2)
            .fillMaxWidth()
            .background(WarpTheme.colors.background.default, WarpTheme.shapes.roundedMedium)
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(WarpTheme.dimensions.space2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is decorative (no content description) and sized as a space4 square, and the
        // texts beside it carry the meaning.
        Image(painter = painterResource(icon), contentDescription = null, modifier = Modifier.size(WarpTheme.dimensions.space4))
        Column(Modifier.padding(start = WarpTheme.dimensions.space2)) {
            WarpText(text = topText, style = WarpTextStyle.Caption, color = WarpTheme.colors.text.subtle)
            WarpText(text = mainText, style = WarpTextStyle.BodyStrong)
        }
    }
}

/** The sheet shown to a user without a job profile who asks for a search from it: get started, or close. */
@Composable
internal fun NoJobProfileBottomSheet(
    onEditJobProfileClick: () -> Unit,
    onDismiss: () -> Unit,
) {
    // The close button sits alone at the end of the column and calls onDismiss. The get started
    // button below it calls onEditJobProfileClick and gives the sheet a space4 bottom padding.
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
    ) {
        IconButton(onClick = onDismiss, modifier = Modifier.align(Alignment.End)) {
            WarpIcon(icon = WarpIconResources.close, size = WarpTheme.dimensions.icon.small, tint = WarpTheme.colors.icon.default)
        }
        WarpText(text = stringResource(R.string.smart_search_no_job_profile_sheet_title), style = WarpTextStyle.Title3)
        WarpText(text = stringResource(R.string.smart_search_no_job_profile_sheet_description))
        WarpButton(
            text = stringResource(R.string.smart_search_no_job_profile_sheet_get_started_button),
            onClick = onEditJobProfileClick,
            modifier = Modifier.fillMaxWidth().padding(bottom = WarpTheme.dimensions.space4),
            style = WarpButtonStyle.Primary,
        )
    }
}

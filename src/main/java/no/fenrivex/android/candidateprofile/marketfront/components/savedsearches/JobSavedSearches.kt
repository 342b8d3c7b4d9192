/*
 * Draws the saved searches section from a three-way view state: nothing when hidden, an error line
 * with a retry button, or a titled row of search names that scrolls sideways. The caller owns the
 * state and its fetching. This code only reports taps through its callbacks: a story's index, a
 * retry request, or a request to see all saved searches.
 */
package no.fenrivex.android.candidateprofile.marketfront.components.savedsearches

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.stories.model.RemoteStory

/** The user's saved searches on the job market front: hidden when there are none. */
sealed interface JobSavedSearchesViewState {
    /**
     * Draws nothing and takes no space.
     */
    data object Hidden : JobSavedSearchesViewState
    data class Error(val message: String) : JobSavedSearchesViewState
    /**
     * An empty list still counts as Success; it shows the title and the view-all button above an
     * empty row.
     */
    data class Success(val savedSearches: List<RemoteStory>) : JobSavedSearchesViewState
}

/**
 * The saved searches as a row of stories, each opening the story screen at its index; an error
 * offers to fetch them again.
 */
@Composable
fun JobSavedSearchesContainer(
    modifier: Modifier = Modifier,
    jobSavedSearchesViewState: JobSavedSearchesViewState,
    onNavigateToStory: (Int) -> Unit,
    onFetchJobSavedSearches: () -> Unit,
    onNavigateToSavedSearches: () -> Unit,
) {
    when (jobSavedSearchesViewState) {
        JobSavedSearchesViewState.Hidden -> Unit
        is JobSavedSearchesViewState.Error -> Column(modifier = modifier.fillMaxWidth()) {
            WarpText(text = stringResource(R.string.job_market_front_saved_search_error), color = WarpTheme.colors.text.subtle)
            // Retry only calls onFetchJobSavedSearches; the error stays on screen until the caller
            // hands in a new state.
            WarpButton(text = stringResource(R.string.cv_parsing_retry_button), onClick = onFetchJobSavedSearches, style = WarpButtonStyle.Quiet)
        }
        is JobSavedSearchesViewState.Success -> Column(modifier = modifier.fillMaxWidth()) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                WarpText(
                    text = stringResource(R.string.job_market_front_saved_searches_title),
                    style = WarpTextStyle.Title4,
                    modifier = Modifier.weight(1f),
                )
                // Opens the full list of saved searches.
                WarpButton(
                    text = stringResource(R.string.job_market_front_saved_searches_view_all),
                    onClick = onNavigateToSavedSearches,
                    style = WarpButtonStyle.Quiet,
                    small = true,
                )
            }
            Row(
                modifier = Modifier.horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
            ) {
                // The index passed on is the story's position in savedSearches, so the story
                // screen must open into a list in this same order. A story whose notification is
                // unread is drawn in the strong style.
                jobSavedSearchesViewState.savedSearches.forEachIndexed { index, story ->
                    WarpText(
                        text = story.savedSearch.name,
                        style = if (story.notification.read) WarpTextStyle.Body else WarpTextStyle.BodyStrong,
                        modifier = Modifier.clickable { onNavigateToStory(index) }.padding(WarpTheme.dimensions.space1),
                    )
                }
            }
        }
    }
}

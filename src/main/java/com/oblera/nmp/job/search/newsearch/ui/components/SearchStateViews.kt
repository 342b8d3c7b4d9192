/*
 * Shows the empty result as a centered column with a title, a hint and a secondary button. The
 * button's only action is the caller's onCreateSearchAlert, so the caller decides what saving
 * does.
 */
package com.oblera.nmp.job.search.newsearch.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.oblera.nmp.job.search.R
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

/** The new job search's empty result: no job ads match; adjust the filters, or save the search to hear of new ones. */
@Composable
fun EmptyStateView(onCreateSearchAlert: () -> Unit, modifier: Modifier = Modifier) {
    // The caller's modifier comes first, so its size and placement apply before fillMaxWidth and
    // the space3 padding. spacedBy puts space2 between the items and centers the group vertically
    // when the column is taller than its content.
    Column(
        modifier = modifier.fillMaxWidth().padding(WarpTheme.dimensions.space3),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Both texts are center aligned, so wrapped lines stay centered under each other.
        WarpText(text = stringResource(R.string.job_new_search_no_results), style = WarpTextStyle.Title3, textAlign = TextAlign.Center)
        WarpText(text = stringResource(R.string.job_new_search_adjust_filters), textAlign = TextAlign.Center)
        WarpButton(text = stringResource(R.string.job_new_search_save_search), onClick = onCreateSearchAlert, style = WarpButtonStyle.Secondary)
    }
}

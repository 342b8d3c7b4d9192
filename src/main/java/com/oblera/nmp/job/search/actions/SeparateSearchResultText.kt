/*
 * Shows the aggregated job ads' heading as a Title4 text with space2 padding, read from the job
 * search's string resources.
 */
package com.oblera.nmp.job.search.actions

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.job.search.R
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

/** The title above the aggregated job ads, which follow the search's own results. */
@Composable
fun SeparateSearchResultText() {
    // NMPTheme supplies the theme that WarpTheme's dimensions and the WarpText style read, so the
    // heading renders the same wherever it is composed.
    NMPTheme {
        WarpText(
            text = stringResource(R.string.job_aggregated_ad_title),
            modifier = Modifier.padding(WarpTheme.dimensions.space2),
            style = WarpTextStyle.Title4,
        )
    }
}

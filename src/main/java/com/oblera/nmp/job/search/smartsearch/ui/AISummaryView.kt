package com.oblera.nmp.job.search.smartsearch.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.oblera.nmp.job.search.smartsearch.data.model.AIJobSummaryResponse
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * The AI summary of one job ad in its sheet: a loading state until it comes (none while [showShimmer] stands for it),
 * then the summary, whose text opens the ad ([onHighlightClick] with the text and the ad's id); close hides the sheet.
 */
@Composable
fun AISummarySheetContent(
    summaryData: AIJobSummaryResponse?,
    interactionId: Long?,
    isLoading: Boolean,
    showShimmer: Boolean,
    bottomPadding: Dp,
    onHighlightClick: (String, Long) -> Unit,
    onCloseClick: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(start = WarpTheme.dimensions.space2, end = WarpTheme.dimensions.space2, bottom = bottomPadding),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
    ) {
        IconButton(onClick = onCloseClick, modifier = Modifier.align(Alignment.End)) {
            WarpIcon(icon = WarpIconResources.close)
        }
        if (summaryData == null || isLoading) {
            if (!showShimmer) WarpState(modifier = Modifier.fillMaxWidth(), type = WarpStateType.Loading)
        } else {
            val adId = summaryData.adId.toLongOrNull() ?: interactionId
            WarpText(
                text = summaryData.summary,
                modifier = Modifier.clickable(enabled = adId != null) { adId?.let { onHighlightClick(summaryData.summary, it) } },
            )
        }
    }
}

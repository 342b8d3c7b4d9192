/*
 * Draws a spinner centered in a full-width box with space2 padding, so the row spans the list's
 * width with a fixed inset.
 */
package com.oblera.nmp.job.search.newsearch.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpTheme

/** The result list's last row while the next page loads. */
@Composable
fun LoadingMoreIndicator() {
    Box(Modifier.fillMaxWidth().padding(WarpTheme.dimensions.space2), contentAlignment = Alignment.Center) {
        // The spinner is indeterminate: it takes no progress value and keeps spinning until the
        // row leaves the list.
        CircularProgressIndicator(color = WarpTheme.colors.icon.primary)
    }
}

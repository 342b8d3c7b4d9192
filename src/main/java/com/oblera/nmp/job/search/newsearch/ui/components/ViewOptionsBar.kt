/*
 * Shows the sort and map buttons side by side, small and secondary, centered with space1 between
 * them, and animates the row in and out. The caller supplies the scroll flags and the button
 * actions.
 */
package com.oblera.nmp.job.search.newsearch.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.job.search.R
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.theme.WarpTheme
import com.oblera.nmp.warp.R as WarpR

/** The result list's bottom bar: sort and map; shown while scrolling down and at the top of the list. */
@Composable
fun ViewOptionsBar(
    isVisible: Boolean,
    isAtTop: Boolean,
    onSortClick: () -> Unit,
    onMapClick: () -> Unit,
) {
    // The bar shows when either flag is true, so at the top of the list it appears even while
    // isVisible is false. It hides only when both flags are false.
    AnimatedVisibility(visible = isVisible || isAtTop) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(WarpTheme.dimensions.space2),
            horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1, androidx.compose.ui.Alignment.CenterHorizontally),
        ) {
            // Sort reuses the sort sheet's title text, while the map label comes from the Warp
            // design system's strings.
            WarpButton(text = stringResource(R.string.job_new_search_sort_title), onClick = onSortClick, style = WarpButtonStyle.Secondary, small = true)
            WarpButton(text = stringResource(WarpR.string.map), onClick = onMapClick, style = WarpButtonStyle.Secondary, small = true)
        }
    }
}

/*
 * Shows the given sub-verticals as pills in a flow layout that scrolls sideways, with rows
 * breaking by item count chosen from the screen orientation. Each item becomes one Pill that
 * receives the item and the caller's onClick.
 */
package com.oblera.nmp.realestate.search.container.fragment

import android.content.res.Configuration
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration

import com.oblera.nmp.realestateclient.SubVerticalUI
import com.oblera.nmp.warp.theme.WarpTheme

import kotlinx.collections.immutable.ImmutableList

/**
 * The list is only read, so which items show and in what order is decided by the caller.
 */
@Composable
internal fun SubVerticals(
    modifier: Modifier = Modifier,
    subVerticals: ImmutableList<SubVerticalUI>,
    onClick: (SubVerticalUI) -> Unit,
) {
    // All pills in one row in landscape, at most four per row otherwise
    val maxItemsInEachRow =
        when (LocalConfiguration.current.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> Int.MAX_VALUE
            else -> 4
        }

    // The horizontal scroll gives the FlowRow unbounded width, so rows break only at
    // maxItemsInEachRow, never by screen width. For example, six pills give rows of four and two
    // in portrait and a single row of six in landscape.
    FlowRow(
        modifier =
            modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(horizontal = WarpTheme.dimensions.space2),
        horizontalArrangement =
            Arrangement.spacedBy(
                space = WarpTheme.dimensions.space1,
                alignment = Alignment.Start,
            ),
        verticalArrangement =
            Arrangement.spacedBy(
                space = WarpTheme.dimensions.space15,
                alignment = Alignment.CenterVertically,
            ),
        maxItemsInEachRow = maxItemsInEachRow,
    ) {
        // An empty list yields an empty row.
        subVerticals.forEach { subVertical ->
            Pill(
                modifier = Modifier,
                subVertical = subVertical,
                onClick = onClick,
            )
        }
    }
}

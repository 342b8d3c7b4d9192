/*
 * Shows a horizontally scrollable tab row built from the given list, with a thin underline under
 * the entry at selectedIndex and no divider. The row keeps no selection state of its own. A click
 * hands the Tab object, not its index, to onItemClicked, and the underline and selected flags move
 * only when the caller passes a new selectedIndex.
 */
package com.oblera.nmp.realestate.itempage.overview.ui

import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Tab as MaterialTab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.SecondaryScrollableTabRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.oblera.nmp.realestate.itempage.overview.model.Tab
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

import kotlinx.collections.immutable.ImmutableList

/**
 * Each label is read from the tab's string resource, so label must be a string resource id.
 */
@Composable
fun Tabs(
    modifier: Modifier = Modifier,
    onItemClicked: (Tab) -> Unit,
    tabs: ImmutableList<Tab>,
    selectedIndex: Int,
) {
    // selectedIndex drives both the indicator offset and each tab's selected flag, so it should be
    // a valid index into tabs. Zero edge padding lines the first tab up with the container's
    // start, and the empty divider lambda removes the row's default bottom line.
    SecondaryScrollableTabRow(
        selectedTabIndex = selectedIndex,
        modifier = modifier,
        scrollState = rememberScrollState(),
        edgePadding = 0.dp,
        indicator = {
            TabRowDefaults.SecondaryIndicator(
                modifier = Modifier.tabIndicatorOffset(selectedIndex),
                color = WarpTheme.colors.icon.default,
                height = WarpTheme.dimensions.borderWidth2,
            )
        },
        containerColor = WarpTheme.colors.background.default,
        contentColor = WarpTheme.colors.text.default,
        divider = {},
        tabs = {
            tabs.forEachIndexed { index, tab ->
                MaterialTab(
                    selected = selectedIndex == index,
                    onClick = { onItemClicked(tab) },
                    modifier = Modifier,
                    text = {
                        WarpText(
                            modifier = Modifier,
                            text = stringResource(tab.label),
                            style = WarpTextStyle.CaptionStrong,
                        )
                    },
                )
            }
        },
    )
}

/*
 * Wraps the Material 3 tab components in the theme's colours and typography. WarpTabRow picks a
 * fixed or scrollable Material row by a flag and passes the same index, colours and tab content to
 * either. WarpTab renders each label as caption-strong text.
 */
package com.oblera.nmp.warp.components

import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpTheme

/** One tab of a WarpTabRow. */
@Composable
fun WarpTab(
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The label colour is also chosen from selected, so it agrees with the selected and unselected
    // content colours handed to Tab.
    Tab(
        selected = selected,
        onClick = onClick,
        modifier = modifier,
        selectedContentColor = WarpTheme.colors.text.link,
        unselectedContentColor = WarpTheme.colors.text.subtle,
        text = {
            WarpText(
                text = text,
                style = WarpTextStyle.CaptionStrong,
                color = if (selected) WarpTheme.colors.text.link else WarpTheme.colors.text.subtle,
            )
        },
    )
}

/** A row of [tabs]; the one at [selectedTabIndex] is underlined. */
@Composable
fun WarpTabRow(
    selectedTabIndex: Int,
    modifier: Modifier = Modifier,
    isScrollable: Boolean = false,
    tabs: @Composable () -> Unit,
) {
    // Both branches take identical arguments. TabRow divides its width equally among the tabs,
    // while ScrollableTabRow lets them run past the edge and scroll, which suits long or many
    // labels.
    if (isScrollable) {
        ScrollableTabRow(
            selectedTabIndex = selectedTabIndex,
            modifier = modifier,
            containerColor = WarpTheme.colors.background.default,
            contentColor = WarpTheme.colors.text.link,
            tabs = tabs,
        )
    } else {
        TabRow(
            selectedTabIndex = selectedTabIndex,
            modifier = modifier,
            containerColor = WarpTheme.colors.background.default,
            contentColor = WarpTheme.colors.text.link,
            tabs = tabs,
        )
    }
}

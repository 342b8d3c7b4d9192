/*
 * Wraps Material 3's experimental TopAppBar in the theme's colours, with a title of one line in
 * the Title4 style that ends in an ellipsis when too long. The navigation icon, actions and scroll
 * behaviour pass straight through. Scroll-driven changes to the bar therefore happen only when the
 * caller supplies a scroll behaviour connected to its scrolling content.
 */
package com.oblera.nmp.warp.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import com.oblera.nmp.warp.theme.WarpTheme

/** The screen's top bar: a one-line [title], an optional navigation icon and trailing actions. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WarpTopAppBar(
    title: String,
    modifier: Modifier = Modifier,
    navigationIcon: @Composable () -> Unit = {},
    actions: @Composable RowScope.() -> Unit = {},
    colors: TopAppBarColors = TopAppBarDefaults.topAppBarColors(
        containerColor = WarpTheme.colors.background.default,
        titleContentColor = WarpTheme.colors.text.default,
        navigationIconContentColor = WarpTheme.colors.icon.default,
        actionIconContentColor = WarpTheme.colors.icon.default,
    ),
    scrollBehavior: TopAppBarScrollBehavior? = null,
) {
    // The title's text colour comes from colors.titleContentColor, so a caller passing custom
    // colors also recolours the title text.
    TopAppBar(
        title = {
            WarpText(
                text = title,
                style = WarpTextStyle.Title4,
                color = colors.titleContentColor,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        },
        modifier = modifier,
        navigationIcon = navigationIcon,
        actions = actions,
        colors = colors,
        scrollBehavior = scrollBehavior,
    )
}

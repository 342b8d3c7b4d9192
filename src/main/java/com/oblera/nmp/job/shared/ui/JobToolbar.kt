/*
 * Renders a top app bar in the theme's background and text colors. One overload takes any
 * composable as the navigation slot; the other fills that slot with a back-arrow button wired to a
 * click callback and delegates to the first.
 */
package com.oblera.nmp.job.shared.ui

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import theme.FinnTheme

@Composable
fun JobToolbar(
    title: String = "",
    content: @Composable (() -> Unit)? = null,
    actions: @Composable RowScope.() -> Unit = {},
) {
    // Dark theme drops the bar's shadow, while light theme uses the small elevation.
    val elevation = if (isSystemInDarkTheme()) FinnTheme.dimensions.elevationNone else FinnTheme.dimensions.elevationSmall

    TopAppBar(
        title = { Text(title) },
        navigationIcon = content,
        actions = actions,
        backgroundColor = FinnTheme.warpColors.background.default,
        contentColor = FinnTheme.warpColors.text.default,
        elevation = elevation,
    )
}

@Composable
fun JobToolbar(
    onBackClick: () -> Unit,
    title: String = "",
    actions: @Composable RowScope.() -> Unit = {},
) {
    JobToolbar(
        title,
        content = {
            IconButton(
                onClick = onBackClick,
            ) {
                // A null description leaves the arrow without an accessibility label.
                Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
            }
        },
        actions = actions,
    )
}

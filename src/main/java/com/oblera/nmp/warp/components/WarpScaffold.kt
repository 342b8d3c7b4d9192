/*
 * Wraps the Material3 Scaffold with the theme's default background and text colours as defaults.
 * Every slot and the window insets pass straight through.
 */
package com.oblera.nmp.warp.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.FabPosition
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScaffoldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.oblera.nmp.warp.theme.WarpTheme

/** A screen frame on the theme's background; [content] gets the padding the bars take. */
@Composable
fun WarpScaffold(
    modifier: Modifier = Modifier,
    topBar: @Composable () -> Unit = {},
    bottomBar: @Composable () -> Unit = {},
    snackbarHost: @Composable () -> Unit = {},
    floatingActionButton: @Composable () -> Unit = {},
    floatingActionButtonPosition: FabPosition = FabPosition.End,
    containerColor: Color = WarpTheme.colors.background.default,
    contentWindowInsets: WindowInsets = ScaffoldDefaults.contentWindowInsets,
    content: @Composable (PaddingValues) -> Unit,
) {
    // contentColor is always the theme's default text colour and cannot be overridden here.
    // Components below that read LocalContentColor get it unless they set their own.
    Scaffold(
        modifier = modifier,
        topBar = topBar,
        bottomBar = bottomBar,
        snackbarHost = snackbarHost,
        floatingActionButton = floatingActionButton,
        floatingActionButtonPosition = floatingActionButtonPosition,
        containerColor = containerColor,
        contentColor = WarpTheme.colors.text.default,
        contentWindowInsets = contentWindowInsets,
        content = content,
    )
}

package no.fenrivex.ui.components.compose.result

import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import theme.FinnTheme

// Loading indicator shown by the result layout while content is pending.
internal val progressIndicatorContent: @Composable () -> Unit = {
    CircularProgressIndicator(color = FinnTheme.warpColors.background.secondary)
}

package com.oblera.nmp.warp.components.legacy

import androidx.compose.runtime.Composable

/**
 * A theme that can be handed around as a value and applied to content later.
 */
interface LegacyWarpTheme {
    @Composable
    operator fun invoke(content: @Composable () -> Unit)
}

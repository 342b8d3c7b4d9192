/*
 * Adapts the legacy theme interface to the Tori Warp theme. The mutable forceDarkMode is read on
 * each invoke, so changing it affects later calls.
 */
package com.oblera.nmp.warp

import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.brands.tori.ToriWarpTheme
import com.oblera.nmp.warp.components.legacy.LegacyWarpTheme

class WarpNmpTheme(
    var forceDarkMode: Boolean? = null,
) : LegacyWarpTheme {
    @Composable
    override fun invoke(content: @Composable () -> Unit) {
        ToriWarpTheme(content, forceDarkMode)
    }
}

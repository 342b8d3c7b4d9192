/*
 * Wraps content in the Warp theme and provides an NmpLogWrapper as LocalNmpLogger inside it, so
 * composables below get that logger instead of the no-op default.
 */
package com.oblera.nmp.warp

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import com.oblera.nmp.android.log.NmpLogWrapper

@Composable
fun NMPTheme(
    forceDarkMode: Boolean? = null,
    content: @Composable () -> Unit) {
    WarpNmpTheme(forceDarkMode).invoke {
        CompositionLocalProvider(
            LocalNmpLogger.provides(NmpLogWrapper()),
            content = content
        )
    }
}

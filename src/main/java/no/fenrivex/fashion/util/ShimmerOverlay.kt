/*
 * Draws a translucent tint over content while it loads.
 */
package no.fenrivex.fashion.util

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpTheme

/** A veil over content that is still loading. */
@Composable
fun ShimmerOverlay(modifier: Modifier = Modifier) {
    // The Box has no children, so its size comes only from the caller's modifier.
    Box(modifier = modifier.background(WarpTheme.colors.background.subtle.copy(alpha = 0.6f)))
}

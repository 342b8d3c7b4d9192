/*
 * Holds one reusable composable lambda that renders PriceLabelOverlay with a fixed sample price
 * string.
 */
package com.oblera.nmp.recommerce.search.compose

import androidx.compose.runtime.Composable

internal object `ComposableSingletons$PriceLabelOverlayKt` {

    internal val `lambda$-1093836263`: @Composable () -> Unit = {
        PriceLabelOverlay("From 4 999 kr")
    }
}

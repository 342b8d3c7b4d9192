/*
 * Supplies the close icon from the Warp icon set for the fullscreen image gallery.
 */
package com.oblera.nmp.mobility.itempage.dealer

import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpResources

object `ComposableSingletons$FullscreenImageGalleryKt` {
    internal val `lambda$-945543497`: @Composable () -> Unit = {
        WarpIcon(icon = WarpResources.icons.close)
    }
}

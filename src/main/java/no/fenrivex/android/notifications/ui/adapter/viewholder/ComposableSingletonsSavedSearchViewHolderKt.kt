/*
 * Keeps a single reusable composable lambda that renders the vertical-dots WarpIcon, shared by
 * whoever passes it as content.
 */
package no.fenrivex.android.notifications.ui.adapter.viewholder

import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources

object ComposableSingletonsSavedSearchViewHolderKt {
    internal val `lambda$-764272466`: @Composable () -> Unit = {
        WarpIcon(icon = WarpIconResources.dotsVertical)
    }

}

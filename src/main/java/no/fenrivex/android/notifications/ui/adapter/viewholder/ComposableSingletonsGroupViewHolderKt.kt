/*
 * Holds one shared composable lambda that draws the vertical-dots WarpIcon, so every caller reuses
 * the same instance.
 */
package no.fenrivex.android.notifications.ui.adapter.viewholder

import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources

object ComposableSingletonsGroupViewHolderKt {
    internal val `lambda$1694910799`: @Composable () -> Unit = {
        WarpIcon(icon = WarpIconResources.dotsVertical)
    }

}

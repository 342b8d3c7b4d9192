/*
 * Holds two composable lambdas as fixed singleton values, so each is created once and reused
 * rather than rebuilt on every recomposition.
 */
package no.fenrivex.notificationcenter

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpResources
import com.oblera.nmp.warp.theme.WarpTheme

object `ComposableSingletons$NotificationsCenterScreenKt` {
    /**
     * Draws the close icon at full opacity in the theme's inverted icon color.
     */
    internal val `lambda$314859383`: @Composable () -> Unit = {
        WarpIcon(
            modifier = Modifier.alpha(1.0f),
            icon = WarpIconResources.close,
            color = WarpTheme.colors.icon.inverted,
        )
    }

    internal val `lambda$1649235429`: @Composable () -> Unit = {
        WarpIcon(icon = WarpResources.icons.arrowLeft)
    }
}

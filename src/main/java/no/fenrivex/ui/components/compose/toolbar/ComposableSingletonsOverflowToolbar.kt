/*
 * Stores the overflow button's icon as one composable lambda, which OverflowMenu passes to
 * IconButton instead of building a new one.
 */
package no.fenrivex.ui.components.compose.toolbar

import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpResources

/**
 * Its property is initialized once, when the object is first accessed.
 */
internal object ComposableSingletonsOverflowToolbar {

    // Vertical dots icon shown on the overflow menu button.
    @Suppress("ktlint:standard:function-naming")
    val `lambda$-273884946`: @Composable () -> Unit =
        {
            WarpIcon(
                icon = WarpResources.icons.dotsVertical,
            )
        }
}

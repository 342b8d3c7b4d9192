/*
 * Holds one composable lambda that draws the theme's close icon at the small icon size. It lives
 * in a singleton object, so the same lambda instance is reused each time it is read rather than
 * rebuilt.
 */
package no.fenrivex.transactiontorget.makeoffer.bottomsheet

import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

@Suppress("ktlint:standard:property-naming", "ktlint:standard:function-naming")
object `ComposableSingletons$AvailableServicePointsBottomSheetFragmentKt` {
    // Small close icon
    internal val `lambda$-360791571`: @Composable () -> Unit = {
        WarpIcon(
            icon = WarpIconResources.close,
            size = WarpTheme.dimensions.icon.small,
        )
    }
}

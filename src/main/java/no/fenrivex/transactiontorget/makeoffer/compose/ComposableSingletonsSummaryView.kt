/*
 * Keeps one shared composable lambda that draws the theme's plus icon, taking both its vector and
 * its content description from WarpResources.
 */
package no.fenrivex.transactiontorget.makeoffer.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpResources
import com.oblera.nmp.warp.theme.WarpTheme

@Suppress("detekt")
internal object `ComposableSingletons$SummaryViewKt` {
    /**
     * End padding of space05 keeps a gap between the icon and whatever is placed after it.
     */
    internal val `lambda$_1918089818`: @Composable () -> Unit = {
        Icon(
            imageVector = WarpResources.icons.plus.vector,
            contentDescription = WarpResources.icons.plus.description,
            modifier = Modifier.padding(end = WarpTheme.dimensions.space05),
        )
    }
}

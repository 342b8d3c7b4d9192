/*
 * Holds two stored composable lambdas, each drawing the sparkles icon at the theme's default icon
 * size, tinted with the inverted icon colour and padded on its end side only. As object fields,
 * each is created once, so every read returns the same lambda instance.
 */
package no.fenrivex.recommerce.attribute.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

@Suppress("ktlint:standard:function-naming", "ktlint:standard:property-naming")
object `ComposableSingletons$AttributeScreenContentKt` {
    /**
     * Padding comes before size, so the icon keeps its full default size and the space1 gap is
     * added outside it.
     */
    internal val `lambda$1629014243`: @Composable () -> Unit = {
        WarpIcon(
            modifier = Modifier
                .padding(
                    end = WarpTheme.dimensions.space1,
                )
                .size(
                    size = WarpTheme.dimensions.icon.default,
                ),
            resource = WarpIconResources.sparkles,
            tint = WarpTheme.colors.icon.inverted,
        )
    }

    /**
     * Draws the same icon as the lambda above, but as a separate instance.
     */
    internal val `lambda$144676506`: @Composable () -> Unit = {
        WarpIcon(
            modifier = Modifier
                .padding(
                    end = WarpTheme.dimensions.space1,
                )
                .size(
                    size = WarpTheme.dimensions.icon.default,
                ),
            resource = WarpIconResources.sparkles,
            tint = WarpTheme.colors.icon.inverted,
        )
    }
}

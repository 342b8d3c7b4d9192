/*
 * Stores four parameterless composable lambdas used as fixed slot content: three draw drawable
 * resources through Image, and one draws nothing. The draw-map and search images are tinted with
 * the theme's default icon color, while the handle image keeps its own colors and gets top
 * padding.
 */
package com.oblera.nmp.realestate.search.container.fragment

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import com.oblera.nmp.realestate.search.R
import com.oblera.nmp.warp.theme.WarpTheme
import theme.FinnTheme

internal object ComposableSingletonsRealEstateFrontpageFragmentKt {
    /**
     * The draw-map drawable has a null contentDescription, so accessibility services treat it as
     * decorative.
     */
    internal val lambda176494200: @Composable () -> Unit = {
        Image(
            painter = painterResource(id = R.drawable.ic_draw_map),
            contentDescription = null,
            colorFilter = ColorFilter.tint(color = WarpTheme.colors.icon.default)
        )
    }

    /**
     * The empty body fills a slot that needs content while showing nothing.
     */
    internal val lambda900595910: @Composable () -> Unit = {
    }

    /**
     * The top padding comes from FinnTheme rather than WarpTheme, and no tint is applied.
     */
    internal val lambda1323279904: @Composable () -> Unit = {
        Image(
            painter = painterResource(id = R.drawable.bottom_sheet_handle),
            contentDescription = null,
            modifier = Modifier.padding(top = FinnTheme.dimensions.paddingSmall)
        )
    }

    /**
     * The search drawable uses the same null description and default tint as the draw-map image.
     */
    internal val lambdaNeg775911487: @Composable () -> Unit = {
        Image(
            painter = painterResource(id = R.drawable.ic_search),
            contentDescription = null,
            colorFilter = ColorFilter.tint(color = WarpTheme.colors.icon.default)
        )
    }
}

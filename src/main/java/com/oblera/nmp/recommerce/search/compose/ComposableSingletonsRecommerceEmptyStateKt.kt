/*
 * Holds three reusable composable lambdas: one with an empty body, a list item that draws a
 * hairline Surface followed by a spacer, and a list item that shows RelatedSearchesBanner.
 */
package com.oblera.nmp.recommerce.search.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.relatedsearches.RelatedSearchesBanner
import com.oblera.nmp.warp.theme.WarpTheme

internal object `ComposableSingletons$RecommerceEmptyStateKt` {

    /**
     * Draws nothing, so a Surface given this as its content shows only its own colour and shadow.
     */
    internal val `lambda$-1520932309`: @Composable () -> Unit = {
    }

    /**
     * The Surface is as tall as the theme's borderWidth1 and has an empty body, so the visible
     * line is just its background colour and its space025 shadow elevation. The Box has no width
     * set and only adds space2 of height below the line.
     */
    internal val `lambda$1888088528`: @Composable LazyItemScope.() -> Unit = {
        // Thin divider line followed by vertical spacing
        Surface(
            modifier = Modifier.fillMaxWidth().height(WarpTheme.dimensions.borderWidth1),
            color = WarpTheme.colors.background.default,
            shadowElevation = WarpTheme.dimensions.space025,
            content = `lambda$-1520932309`,
        )
        Box(
            modifier = Modifier.height(WarpTheme.dimensions.space2),
        )
    }

    /**
     * List item that places RelatedSearchesBanner with no arguments or modifier.
     */
    internal val `lambda$9227816`: @Composable LazyItemScope.() -> Unit = {
        RelatedSearchesBanner()
    }
}

/*
 * Holds three composable lambdas for the related-search image area. The first is a failure slot
 * that draws FallbackImage when a Glide load reports GlideImageState.Failure. The second is a 200
 * dp wide box showing RelatedSearchImages with an empty URL list, and the third is a 200 by 200 dp
 * box showing FallbackImage alone.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.relatedsearches

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImageState

internal object `ComposableSingletons$RelatedSearchImagesKt` {
    // Shown when an image fails to load
    internal val `lambda$_1260547978`: @Composable BoxScope.(GlideImageState.Failure) -> Unit = {
        FallbackImage()
    }

    /**
     * Only the width is fixed, so the box height comes from whatever RelatedSearchImages draws for
     * an empty list, with the theme's default background behind it.
     */
    internal val `lambda$575605228`: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .width(200.dp)
                .background(color = WarpTheme.colors.background.default),
            contentAlignment = Alignment.TopStart,
            propagateMinConstraints = false
        ) {
            // An empty imageUrls list means there is no image URL to load in this rendering.
            RelatedSearchImages(
                imageUrls = listOf()
            )
        }
    }

    /**
     * Fixing both sides at 200 dp gives FallbackImage a square area of its own, with no image
     * loading involved.
     */
    internal val `lambda$_805920646`: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .width(200.dp)
                .height(200.dp)
                .background(color = WarpTheme.colors.background.default),
            contentAlignment = Alignment.TopStart,
            propagateMinConstraints = false
        ) {
            FallbackImage()
        }
    }
}

/*
 * Holds a preview composable that stacks one RecommerceListResultItemV2 for each entry of items.
 * The items sit in a full-height column on the default background, spaced space1 apart. Each item
 * is built with isPreview = true inside FavoritePreviewWithKoin.
 */
package com.oblera.nmp.recommerce.search.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.favorites.ui.FavoritePreviewWithKoin

internal object `ComposableSingletons$RecommerceListResultItemV2Kt` {

    internal val `lambda$-1511805277`: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .background(WarpTheme.colors.background.default),
            verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
        ) {
            // Emits one child per entry in iteration order; if items is empty, the column is still
            // drawn, full-height and empty.
            items.forEach { item ->
                FavoritePreviewWithKoin {
                    RecommerceListResultItemV2(
                        item = item,
                        isPreview = true,
                    )
                }
            }
        }
    }
}

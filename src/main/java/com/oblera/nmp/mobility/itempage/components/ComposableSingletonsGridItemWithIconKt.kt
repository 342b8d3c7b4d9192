/*
 * Holds one reusable composable lambda that renders GridItemWithIcon with fixed sample text and
 * the car icon from WarpResources, giving that component a ready-made preview.
 */
package com.oblera.nmp.mobility.itempage.components

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.theme.WarpResources
import com.oblera.nmp.warp.theme.WarpTheme

@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsGridItemWithIconKt {
    internal val `gridItemWithIconPreview` =
        @Composable {
            // The horizontal inset comes from the theme's space2 token, so it follows WarpTheme
            // dimensions, and the vertical padding is explicitly zero.
            GridItemWithIcon(
                title = "Modellår",
                body = "2023",
                imageVector = WarpResources.icons.car,
                modifier =
                    Modifier.padding(
                        horizontal = WarpTheme.dimensions.space2,
                        vertical = 0.dp,
                    ),
            )
        }
}

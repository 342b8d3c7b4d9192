package com.oblera.nmp.warp.components

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpTheme

enum class WarpIconSize { XSmall, Small, Default, Large }

/**
 * Draws [icon] at [size], tinted with [tint]. The icon's own description is read out unless
 * [contentDescription] gives another.
 */
@Composable
fun WarpIcon(
    icon: WarpIconResource,
    modifier: Modifier = Modifier,
    size: Dp = WarpTheme.dimensions.icon.default,
    tint: Color = WarpTheme.colors.icon.default,
    contentDescription: String? = icon.contentDescription,
) {
    Icon(
        imageVector = icon.vector,
        contentDescription = contentDescription,
        modifier = modifier.size(size),
        tint = tint,
    )
}

/*
 * Defines two composable lambdas that each draw the map-layers icon with the select-map-tile
 * accessibility description and the theme's default icon tint.
 */
package com.oblera.nmp.realestate.itempage.overview.ui

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.foundation.search.R
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * The painter and description are resolved during composition, so they follow the current
 * resources and locale.
 */
internal val mapTileIconFirst: @Composable () -> Unit = {
    val painter = painterResource(R.drawable.foundation_ic_map_layers)
    val contentDescription =
        stringResource(R.string.foundation_accessibility_select_map_tile)
    Icon(
        painter = painter,
        contentDescription = contentDescription,
        tint = WarpTheme.colors.icon.default,
    )
}

/**
 * Same body as mapTileIconFirst; editing one leaves the other unchanged, so keep both in step if
 * they must look alike.
 */
internal val mapTileIconSecond: @Composable () -> Unit = {
    val painter = painterResource(R.drawable.foundation_ic_map_layers)
    val contentDescription =
        stringResource(R.string.foundation_accessibility_select_map_tile)
    Icon(
        painter = painter,
        contentDescription = contentDescription,
        tint = WarpTheme.colors.icon.default,
    )
}

/*
 * Draws the left-arrow icon from the shared icon resources with no further styling.
 */
package com.oblera.nmp.foundation.adinput.managead.myads

import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources

@Composable
fun MyAdsBackIcon() {
    WarpIcon(
        icon = WarpIconResources.arrowLeft,
    )
}

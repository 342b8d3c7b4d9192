/*
 * Holds a composable lambda that draws LogoCornerView with fixed sizes and colour, and a second
 * lambda that places it in a full-size Surface.
 */
package com.oblera.nmp.mobility.itempage.offers

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object LogoCornerViewComposableSingletons {
    val logoCornerViewContent: @Composable () -> Unit = { LogoCornerView(
        largePhoneHeight = 30.dp,
        largePhoneWidth = 30.dp,
        largeTabletHeight = 30.dp,
        largeTabletWidth = 30.dp,
        logo = "",
        logoColor = "#a0a0a0",
        logoAltDescription = "Toyota Financial Services logo"
    ) }

    val logoCornerViewSurface: @Composable () -> Unit = { Surface(
        modifier = Modifier.fillMaxSize(),
        content = logoCornerViewContent
    ) }
}

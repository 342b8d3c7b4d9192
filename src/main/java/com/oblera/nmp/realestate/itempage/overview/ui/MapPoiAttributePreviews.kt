/*
 * Holds a composable lambda that renders the no-travel-info view without arguments.
 */
package com.oblera.nmp.realestate.itempage.overview.ui

import androidx.compose.runtime.Composable

internal val noTravelInfoPreview: @Composable () -> Unit = {
    NoTravelInfo()
}

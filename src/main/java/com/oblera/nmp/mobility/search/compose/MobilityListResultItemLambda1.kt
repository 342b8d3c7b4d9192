/*
 * Previews the info row with fixed year, mileage and price labels.
 */
package com.oblera.nmp.mobility.search.compose

import androidx.compose.runtime.Composable

internal val MobilityListResultItemPreview: @Composable () -> Unit = {
    MobilityInfoFlowRow(listOf("2013", "95200 km", "114 034 kr"))
}

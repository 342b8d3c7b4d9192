package com.oblera.nmp.realestate.search.composables

import androidx.compose.runtime.Composable

/**
 * Three entries show how the flow row lays out several values.
 */
val realEstateInfoFlowRowPreview: @Composable () -> Unit = {
    RealEstateInfoFlowRow(items = listOf("2013", "95200 km", "114 034 kr"))
}

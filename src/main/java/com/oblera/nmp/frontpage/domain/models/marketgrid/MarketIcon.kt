/*
 * Pairs an icon name with a list of attribute flags, and that list may be empty.
 */
package com.oblera.nmp.frontpage.domain.models.marketgrid

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
data class MarketIcon(
    val warpIconName: String,
    val attributes: List<MarketIconAttribute>
)

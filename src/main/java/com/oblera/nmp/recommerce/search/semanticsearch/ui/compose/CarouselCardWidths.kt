package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.ui.unit.Dp

/**
 * The widths of a related-searches carousel's cards and of its trailing card (written from the carousels that call
 * it): the row's width shared by as many cards as the phone's or the tablet's fraction says.
 */
fun BoxWithConstraintsScope.calculateCarouselCardWidths(
    isTablet: Boolean,
    phoneCardScreenWidthFraction: Float,
    tabletCardScreenWidthFraction: Float,
): Pair<Dp, Dp> {
    val cardWidth = maxWidth / (if (isTablet) tabletCardScreenWidthFraction else phoneCardScreenWidthFraction)
    return cardWidth to cardWidth
}

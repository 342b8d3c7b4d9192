/*
 * Translates each recommendation badge style into the design system's badge style, one to one.
 */
package com.oblera.nmp.frontpage.ui.components.orchestratedcontents.recommendations.itemcard

import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsBadgeStyle
import com.oblera.nmp.warp.components.WarpBadgeStyle

/** The Warp badge look for each badge style the recommendations API sends. */
class BadgeStyleMapper {
    /**
     * The when expression has no else branch, so a new RecommendationsBadgeStyle value will not
     * compile until it is mapped here.
     */
    fun toWarpBadgeStyle(style: RecommendationsBadgeStyle): WarpBadgeStyle = when (style) {
        RecommendationsBadgeStyle.INFO -> WarpBadgeStyle.Info
        RecommendationsBadgeStyle.SUCCESS -> WarpBadgeStyle.Success
        RecommendationsBadgeStyle.WARNING -> WarpBadgeStyle.Warning
        RecommendationsBadgeStyle.ERROR -> WarpBadgeStyle.Error
        RecommendationsBadgeStyle.DISABLED -> WarpBadgeStyle.Disabled
        RecommendationsBadgeStyle.NEUTRAL -> WarpBadgeStyle.Neutral
        RecommendationsBadgeStyle.SPONSORED -> WarpBadgeStyle.Sponsored
        RecommendationsBadgeStyle.PRICE -> WarpBadgeStyle.Price
    }
}

/*
 * Translates each recommendations badge style into the matching Warp badge style, one to one. The
 * `when` has no else branch, so it must name every enum constant; a new constant fails to compile
 * until a mapping is added here.
 */
package com.oblera.nmp.frontpage.ui.components.recommendations

import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsBadgeStyle
import com.oblera.nmp.warp.components.WarpBadgeStyle

class RecommendationsBadgeStyleMapper {
    fun toWarpBadgeStyle(style: RecommendationsBadgeStyle) = when (style) {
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

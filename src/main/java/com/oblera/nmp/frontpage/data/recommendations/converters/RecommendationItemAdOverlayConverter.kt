/*
 * Converts a recommendation item's ad overlay DTO into a badge with INFO style. The label comes
 * from the p4p part, or else from the cms part, and the result is null when neither yields a
 * usable label.
 */
package com.oblera.nmp.frontpage.data.recommendations.converters

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.data.recommendations.dtos.RecommendationItemAdOverlayDto
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsBadge
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsBadgeStyle

public class RecommendationItemAdOverlayConverter(private val logger: NmpLogWrapper) {
    public fun toRecommendationsBadge(dto: RecommendationItemAdOverlayDto?): RecommendationsBadge? {
        // A null DTO, or one with neither part, gives null without logging. Only the blank-label
        // case below logs.
        if (dto == null || (dto.p4p == null && dto.cms == null)) return null

        // a blank p4p label falls back to the cms label
        val label = dto.p4p?.label?.takeIf { it.isNotBlank() } ?: dto.cms?.label
        // The style is fixed to INFO, whichever part supplied the label.
        val style = RecommendationsBadgeStyle.INFO
        val badge = when {
            // This also catches a missing or blank cms fallback. For example, p4p label " " with
            // cms label "" ends here and is logged.
            label.isNullOrBlank() -> {
                logger.e(TAG, Exception("toRecommendationItemBadge::no label for badge -> skipped"))
                null
            }

            else -> {
                RecommendationsBadge(
                    label = label,
                    style = style,
                )
            }
        }
        return badge
    }

    private companion object {
        const val TAG = "RecommendationItemAdOverlayConverter"
    }
}

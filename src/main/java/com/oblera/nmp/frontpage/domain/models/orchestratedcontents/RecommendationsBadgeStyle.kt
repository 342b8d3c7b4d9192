/*
 * Enumerates the eight visual styles a recommendations badge can take.
 */
package com.oblera.nmp.frontpage.domain.models.orchestratedcontents

enum class RecommendationsBadgeStyle {
    SUCCESS,
    ERROR,
    WARNING,
    INFO,
    DISABLED,
    NEUTRAL,
    SPONSORED,
    PRICE,
}

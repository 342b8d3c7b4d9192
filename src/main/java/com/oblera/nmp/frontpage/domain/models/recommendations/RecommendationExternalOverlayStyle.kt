package com.oblera.nmp.frontpage.domain.models.recommendations

/**
 * Represents the overlay style for an external recommendation.
 */
enum class RecommendationExternalOverlayStyle {
    /**
     * Declaration order fixes each constant's ordinal; reordering changes ordinal values and
     * compareTo results.
     */
    SUCCESS,

    ERROR,

    WARNING,

    DEFAULT,

    DISABLED,

    SPONSORED,

    TRANSPARENT,
}

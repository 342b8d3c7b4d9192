package com.oblera.nmp.frontpage.domain.models.recommendations

/**
 * Extends RecommendationsResult, so a when over results can match all errors together.
 */
sealed interface RecommendationsError : RecommendationsResult

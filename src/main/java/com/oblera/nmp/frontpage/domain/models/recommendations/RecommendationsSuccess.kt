package com.oblera.nmp.frontpage.domain.models.recommendations

/**
 * isPersonal is a var, and changing it also changes equals and hashCode.
 */
data class RecommendationsSuccess(
    val items: List<Recommendation> = emptyList(),
    val trackingContext: Map<String, Any?>? = null,
    var isPersonal: Boolean? = null,
) : RecommendationsResult

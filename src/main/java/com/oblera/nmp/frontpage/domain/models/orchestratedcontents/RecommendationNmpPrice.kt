/*
 * Holds optional integer price figures: a value, a from-to range, and a total.
 */
package com.oblera.nmp.frontpage.domain.models.orchestratedcontents

data class RecommendationNmpPrice(
    val value: Int? = null,
    val from: Int? = null,
    val to: Int? = null,
    val total: Int? = null,
)

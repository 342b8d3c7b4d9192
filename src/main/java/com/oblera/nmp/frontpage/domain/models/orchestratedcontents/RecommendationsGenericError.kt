/*
 * An error that carries only a free-text message and no code.
 */
package com.oblera.nmp.frontpage.domain.models.orchestratedcontents

data class RecommendationsGenericError(
    val error: String,
) : RecommendationsError

/*
 * An error for a failed HTTP response, with its code kept as a String.
 */
package com.oblera.nmp.frontpage.domain.models.orchestratedcontents

data class RecommendationsHttpError(
    val errorCode: String,
) : RecommendationsError

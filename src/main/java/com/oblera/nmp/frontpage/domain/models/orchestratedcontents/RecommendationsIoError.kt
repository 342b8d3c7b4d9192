/*
 * I/O failure variant of RecommendationsError, holding the failure as a message string.
 */
package com.oblera.nmp.frontpage.domain.models.orchestratedcontents

data class RecommendationsIoError(val error: String) : RecommendationsError

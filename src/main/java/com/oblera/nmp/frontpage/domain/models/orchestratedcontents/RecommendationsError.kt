/*
 * Sealed marker for failed recommendation results, so a `when` over errors can be exhaustive.
 */
package com.oblera.nmp.frontpage.domain.models.orchestratedcontents

sealed interface RecommendationsError : RecommendationsResult

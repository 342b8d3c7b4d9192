/*
 * Sealed root of recommendation outcomes, implemented by the success type and the error interface.
 */
package com.oblera.nmp.frontpage.domain.models.orchestratedcontents

sealed interface RecommendationsResult

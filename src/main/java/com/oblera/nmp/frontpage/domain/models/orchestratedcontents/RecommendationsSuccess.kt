package com.oblera.nmp.frontpage.domain.models.orchestratedcontents

/**
 * The recommendations fetched so far: item cards and the inline banner slots the API placed among
 * them, and the section's header.
 */
data class RecommendationsSuccess(
    val items: List<OrchestratedContent> = emptyList(),
    val header: String? = null,
) : RecommendationsResult

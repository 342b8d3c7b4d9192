package com.oblera.nmp.frontpage.domain.models.orchestratedcontents

/** The recommendations section's content with its banners blended in, or why there is none. */
sealed interface OrchestratedContentResult

data class OrchestratedContentSuccess(
    val items: List<OrchestratedContent>,
    val header: String? = null,
) : OrchestratedContentResult

sealed interface OrchestratedContentError : OrchestratedContentResult

data class OrchestratedContentHttpError(val errorCode: String) : OrchestratedContentError

data class OrchestratedContentGenericError(val error: String) : OrchestratedContentError

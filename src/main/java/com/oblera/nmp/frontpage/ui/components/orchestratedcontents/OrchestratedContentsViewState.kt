package com.oblera.nmp.frontpage.ui.components.orchestratedcontents

import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.OrchestratedContent

/** The recommendations section: hidden until loaded, then its items, empty, or an error to retry. */
sealed interface OrchestratedContentsViewState {
    data object OrchestratedContentsHiddenState : OrchestratedContentsViewState
    data object OrchestratedContentsEmptyState : OrchestratedContentsViewState
    data class OrchestratedContentsErrorViewState(val error: String) : OrchestratedContentsViewState
    data class OrchestratedContentsSuccessViewState(
        val header: String?,
        val items: List<OrchestratedContent>,
    ) : OrchestratedContentsViewState
}

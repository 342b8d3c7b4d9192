/*
 * Converts a use case result into the view state the recommendations component renders: a success
 * with items keeps its header and items, a success with no items becomes the empty state, and each
 * of the three error kinds becomes an error view state, carrying errorCode for HTTP and error
 * otherwise.
 */
package com.oblera.nmp.frontpage.ui.components.orchestratedcontents

import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.OrchestratedContentGenericError
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.OrchestratedContentHttpError
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.OrchestratedContentIoError
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.OrchestratedContentResult
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.OrchestratedContentSuccess
import com.oblera.nmp.frontpage.ui.components.orchestratedcontents.OrchestratedContentsViewState.OrchestratedContentsEmptyState
import com.oblera.nmp.frontpage.ui.components.orchestratedcontents.OrchestratedContentsViewState.OrchestratedContentsErrorViewState
import com.oblera.nmp.frontpage.ui.components.orchestratedcontents.OrchestratedContentsViewState.OrchestratedContentsSuccessViewState

internal class OrchestratedContentsViewStateMapper {
    fun map(orchestratedContentResult: OrchestratedContentResult): OrchestratedContentsViewState {
        // With no else branch, this when must cover every result subtype, so a new subtype fails
        // to compile until it gets a branch here.
        return when (orchestratedContentResult) {
            is OrchestratedContentSuccess -> {
                // An empty list wins over the header: even a success that has a header maps to the
                // empty state, and the header is dropped.
                if (orchestratedContentResult.items.isEmpty())
                    OrchestratedContentsEmptyState
                else OrchestratedContentsSuccessViewState(
                    orchestratedContentResult.header,
                    orchestratedContentResult.items
                )
            }
            is OrchestratedContentHttpError -> OrchestratedContentsErrorViewState(
                orchestratedContentResult.errorCode
            )
            is OrchestratedContentIoError -> OrchestratedContentsErrorViewState(
                orchestratedContentResult.error
            )
            is OrchestratedContentGenericError -> OrchestratedContentsErrorViewState(
                orchestratedContentResult.error
            )
        }
    }
}

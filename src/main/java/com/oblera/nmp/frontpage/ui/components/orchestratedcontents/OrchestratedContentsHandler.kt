/*
 * Wraps the orchestrated-contents use case result in a single ComponentViewState.Recommendations,
 * emitted on a cold flow. Both entry points call the use case, map its result and emit it,
 * differing only in the flag given to execute.
 */
package com.oblera.nmp.frontpage.ui.components.orchestratedcontents

import com.oblera.nmp.frontpage.domain.models.frontpagelayout.FrontpageComponent
import com.oblera.nmp.frontpage.domain.usecases.orchestratedcontents.GetOrchestratedContentsUsecase
import com.oblera.nmp.frontpage.ui.ComponentViewState
import com.oblera.nmp.frontpage.ui.components.ComponentHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class OrchestratedContentsHandler(
    private val getOrchestratedContentsUsecase: GetOrchestratedContentsUsecase,
    private val orchestratedContentsViewStateMapper: OrchestratedContentsViewStateMapper
) : ComponentHandler {
    /**
     * Nothing runs until the flow is collected; each collection calls the use case again and emits
     * exactly one state.
     */
    override fun resolve(component: FrontpageComponent, isLoggedIn: Boolean): Flow<ComponentViewState> = flow {
        val contents = getOrchestratedContentsUsecase.execute(true)
        val orchestratedContentsViewState = orchestratedContentsViewStateMapper.map(contents)
        emit(ComponentViewState.Recommendations(orchestratedContentsViewState))
    }

    /**
     * Same pipeline as resolve, but execute gets false.
     */
    fun fetchMore(): Flow<ComponentViewState> = flow {
        val contents = getOrchestratedContentsUsecase.execute(false)
        val orchestratedContentsViewState = orchestratedContentsViewStateMapper.map(contents)
        emit(ComponentViewState.Recommendations(orchestratedContentsViewState))
    }
}

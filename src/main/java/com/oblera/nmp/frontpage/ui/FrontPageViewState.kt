/*
 * Lists the whole-screen states of the front page: loading, a loaded layout, no connection, or
 * layout unavailable. Only NormalState carries data.
 */
package com.oblera.nmp.frontpage.ui

import com.oblera.nmp.frontpage.domain.models.frontpagelayout.FrontpageLayout

sealed interface FrontPageViewState {
    data object LoadingState : FrontPageViewState

    data class NormalState(
        val layout: FrontpageLayout
    ) : FrontPageViewState

    data object NoConnectionErrorState : FrontPageViewState

    data object LayoutUnavailableState : FrontPageViewState
}

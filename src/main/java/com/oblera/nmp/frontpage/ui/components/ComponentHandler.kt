package com.oblera.nmp.frontpage.ui.components

import com.oblera.nmp.frontpage.domain.models.frontpagelayout.FrontpageComponent
import com.oblera.nmp.frontpage.ui.ComponentViewState
import kotlinx.coroutines.flow.Flow

/** Loads one kind of front-page component; LayoutCoordinator collects what it emits. */
internal interface ComponentHandler {
    fun resolve(component: FrontpageComponent, isLoggedIn: Boolean): Flow<ComponentViewState>
}

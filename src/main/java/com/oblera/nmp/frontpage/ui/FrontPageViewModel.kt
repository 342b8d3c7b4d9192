/*
 * Backs the front page screen: a Koin scope owned by this view model supplies the scroll and
 * loading managers and a LayoutCoordinator, whose view-state, component-state and banner flows are
 * re-exposed unchanged. Login changes drive the coordinator, with a full fetch while no layout
 * exists and a login-aware refresh afterwards. UI actions and scroll callbacks are forwarded to
 * the coordinator or the scroll manager. Clearing the view model cancels coordinator work, then
 * closes the scope.
 */
package com.oblera.nmp.frontpage.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.ui.components.orchestratedcontents.banners.BannersPoolState
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState
import no.fenrivex.authdata.LoginState
import org.koin.core.component.KoinScopeComponent
import org.koin.core.component.createScope
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

class FrontPageViewModel(
    private val loginState: LoginState,
    private val logger: NmpLogWrapper,
) : ViewModel(), KoinScopeComponent {

    /**
     * Lazy, so the scope is created by the first property initializer that reads it. It stays open
     * until onCleared closes it.
     */
    override val scope: Scope by lazy { createScope(this) }

    private val scrollStateManager: FrontPageScrollStateManager = scope.get()
    private val loadingStateManager: FrontPageLoadingStateManager = scope.get()

    // --- KOIN: Coordinator instantiated via DI with its own dependencies ---
    private val coordinator: LayoutCoordinator = scope.get {
        // The login state is passed as a lambda so that _userLoggedInState, declared below and
        // lazy, is read only when the coordinator calls it, not while this view model is being
        // constructed.
        parametersOf(
            viewModelScope,
            loadingStateManager,
            scrollStateManager,
            { _userLoggedInState.value }
        )
    }

    val frontPageViewState = coordinator.frontPageViewState
    val componentStates = coordinator.componentStates
    val bannersPoolState: StateFlow<BannersPoolState> = coordinator.bannersPoolState
    /**
     * Captured once at construction. isLoading() always returns this same flow.
     */
    private val isLoading = coordinator.isLoading()

    val scrollToTopTrigger get() = scrollStateManager.scrollToTopTrigger

    // --- Login state ---

    private val _userLoggedInState: StateFlow<Boolean> by lazy {
        logger.dLocalOnly("Frontpage", "FrontPageViewModel::_userLoggedInState INIT")

        // Collection starts eagerly the first time this property is read and lasts until
        // viewModelScope is cancelled.
        loginState.isLoggedInFlow()
            .onEach { isLoggedIn ->
                logger.dLocalOnly("Frontpage", "FrontPageViewModel::_userLoggedInState change: value = $isLoggedIn")
                // No layout yet means nothing has loaded, so a login value triggers a full fetch
                // instead of a partial refresh.
                if (!coordinator.hasLayout) {
                    coordinator.fetchAll("initial login state")
                } else {
                    coordinator.refreshLoginAwareComponents(isLoggedIn)
                }
            }
            .stateIn(
                viewModelScope,
                SharingStarted.Eagerly,
                loginState.isLoggedInFlow().value
            )
    }

    val showLoginButtonState: StateFlow<Boolean> by lazy {
        // True only when logged out and not in NoConnectionErrorState. For example, logged out
        // with NormalState gives true, and logged out with no connection gives false.
        combine(_userLoggedInState, coordinator.frontPageViewState) { isLoggedIn, state ->
            !isLoggedIn && state !is FrontPageViewState.NoConnectionErrorState
        }.onEach {
            logger.dLocalOnly("Frontpage", "FrontPageViewModel::showLoginButtonState change: showButton = $it")
        }.stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            !_userLoggedInState.value && frontPageViewState.value !is FrontPageViewState.NoConnectionErrorState
        )
    }

    val snackbarHostState = FinnSnackbarHostState()

    fun isLoading(): StateFlow<Boolean> = isLoading

    /**
     * RefreshAll and GlobalRetry both trigger the same full fetch. A component retry refetches
     * only that component.
     */
    fun handleAction(action: FrontPageAction) = when (action) {
        is FrontPageAction.RefreshAll -> coordinator.fetchAll()
        is FrontPageAction.GlobalRetry -> coordinator.fetchAll()
        FrontPageAction.DismissCurrentFrontpageCardAsClicked -> coordinator.dismissCurrentFrontpageCard()
        FrontPageAction.MarkCurrentFrontpageCardAsClicked -> coordinator.markCurrentFrontpageCardAsClicked()
        is FrontPageAction.FrontPageComponentRetry -> coordinator.fetchComponent(action.component)
    }

    fun scrollToTop(resetSavedPosition: Boolean = false) = scrollStateManager.scrollToTop(resetSavedPosition)
    fun getInitialScrollPosition() = scrollStateManager.getInitialScrollPosition()
    fun saveScrollState(index: Int, offset: Int) = scrollStateManager.saveScrollState(index, offset)
    fun onLastVisibleItemChanged(index: Int, key: Any?) = coordinator.onLastVisibleItemChanged(index, key)

    override fun onCleared() {
        logger.dLocalOnly("Frontpage", "FrontPageViewModel::onCleared")
        super.onCleared()
        // Coordinator work is cancelled before the scope that created the coordinator and managers
        // is closed.
        coordinator.cancelAll()
        scope.close()
    }
}

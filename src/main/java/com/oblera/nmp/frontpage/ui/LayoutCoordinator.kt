/*
 * Keeps the front page's loading state for the given CoroutineScope and exposes it as three
 * StateFlows. fetchAll has to run first: until it has assigned a layout, fetchComponent,
 * refreshLoginAwareComponents and onLastVisibleItemChanged do nothing. Each component's states
 * flow from its handler's Flow into publish, which records them in latestStates, passes them
 * through the loading manager and exposes only the released ones in componentStates. Every publish
 * also recomputes the banner pool from the recommendation items and reruns the offline check.
 */
package com.oblera.nmp.frontpage.ui

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.domain.datainterfaces.FrontpageLayoutRepository
import com.oblera.nmp.frontpage.domain.models.frontpagelayout.FrontpageComponent
import com.oblera.nmp.frontpage.domain.models.frontpagelayout.FrontpageLayout
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.DisplayKey
import com.oblera.nmp.frontpage.domain.usecases.frontpagelayout.GetFrontpageLayoutUseCase
import com.oblera.nmp.frontpage.ui.components.ComponentHandler
import com.oblera.nmp.frontpage.ui.components.contentcards.ContentCardHandler
import com.oblera.nmp.frontpage.ui.components.marketgrid.MarketGridHandler
import com.oblera.nmp.frontpage.ui.components.marketgrid.MarketGridViewState
import com.oblera.nmp.frontpage.ui.components.orchestratedcontents.OrchestratedContentsHandler
import com.oblera.nmp.frontpage.ui.components.orchestratedcontents.OrchestratedContentsViewState
import com.oblera.nmp.frontpage.ui.components.orchestratedcontents.banners.BannersPoolState
import com.oblera.nmp.frontpage.ui.components.orchestratedcontents.banners.BannersPoolStateMapper
import com.oblera.nmp.frontpage.ui.components.savedsearches.SavedSearchesHandler
import com.oblera.nmp.frontpage.ui.components.transactionjourneys.TransactionJourneyMobilityHandler
import com.oblera.nmp.frontpage.ui.components.transactionjourneys.TransactionJourneyRecommerceHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Loads the front page: its layout first, then every component of it through that component's
 * handler, and hands the states on in layout order (FrontPageLoadingStateManager). It also retries
 * one component, refreshes the login-aware ones when the user logs in or out, and fetches the next
 * batch of recommendations when the grid is scrolled near their end.
 *
 * The saved-search strip and the transaction cards need parts (stories, the transaction feeds)
 * that may be absent from the app; their handlers are looked up when needed, and a component
 * whose handler can't be made stays hidden.
 */
internal class LayoutCoordinator(
    private val scope: CoroutineScope,
    private val getFrontpageLayoutUseCase: GetFrontpageLayoutUseCase,
    private val frontpageLayoutRepository: FrontpageLayoutRepository,
    private val marketGridHandler: MarketGridHandler,
    private val contentCardHandler: ContentCardHandler,
    private val orchestratedContentsHandler: OrchestratedContentsHandler,
    private val bannersPoolStateMapper: BannersPoolStateMapper,
    private val loadingStateManager: FrontPageLoadingStateManager,
    private val scrollStateManager: FrontPageScrollStateManager,
    private val isLoggedIn: () -> Boolean,
    private val logger: NmpLogWrapper,
) : KoinComponent {

    /**
     * Starts at LoadingState. It becomes NormalState once a non-empty layout arrives,
     * LayoutUnavailableState when the layout has no components, and NoConnectionErrorState when
     * checkConnection finds that every data component failed.
     */
    private val _frontPageViewState = MutableStateFlow<FrontPageViewState>(FrontPageViewState.LoadingState)
    val frontPageViewState: StateFlow<FrontPageViewState> = _frontPageViewState.asStateFlow()

    /**
     * Holds only the states the loading manager has released, keyed by display key; each release
     * is merged in with +, so a newer state replaces the older one.
     */
    private val _componentStates = MutableStateFlow<Map<String, ComponentViewState>>(emptyMap())
    val componentStates: StateFlow<Map<String, ComponentViewState>> = _componentStates.asStateFlow()

    private val _bannersPoolState = MutableStateFlow<BannersPoolState>(BannersPoolState.Empty)
    val bannersPoolState: StateFlow<BannersPoolState> = _bannersPoolState.asStateFlow()

    private var layout: FrontpageLayout? = null
    private var layoutJob: Job? = null
    /**
     * Holds at most one collecting job per display key; resolve cancels the previous one, so an
     * older flow cannot overwrite a reloaded component.
     */
    private val componentJobs = mutableMapOf<String, Job>()
    private var fetchMoreJob: Job? = null

    /** The latest state of every component, shown or still held back by the loading manager. */
    private val latestStates = mutableMapOf<String, ComponentViewState>()

    /**
     * Stays true across fetchAll, because the previous layout is not cleared while the new one
     * loads.
     */
    val hasLayout: Boolean get() = layout != null

    fun isLoading(): StateFlow<Boolean> = loadingStateManager.isLoading

    /** Loads the layout anew and then every component of it; what was shown is dropped. */
    fun fetchAll(reason: String = "refresh") {
        logger.dLocalOnly(TAG, "LayoutCoordinator::fetchAll::$reason")
        // Old jobs are cancelled before anything is cleared, so none of them can publish into the
        // fresh state below.
        cancelAll()
        frontpageLayoutRepository.clearCache()
        // The loading manager, latestStates and both published flows are emptied together, so no
        // state of the previous layout survives.
        loadingStateManager.reset()
        latestStates.clear()
        _componentStates.value = emptyMap()
        _bannersPoolState.value = BannersPoolState.Empty
        layoutJob = scope.launch {
            val newLayout = getFrontpageLayoutUseCase.execute()
            layout = newLayout
            // An empty component list ends the load here with LayoutUnavailableState; no component
            // is resolved and no loading order is set.
            if (newLayout.components.isEmpty()) {
                _frontPageViewState.value = FrontPageViewState.LayoutUnavailableState
                return@launch
            }
            // Set before any resolve call, since every published state passes through the manager,
            // which releases the states in this order.
            loadingStateManager.setLayoutOrder(newLayout.components)
            _frontPageViewState.value = FrontPageViewState.NormalState(newLayout)
            newLayout.components.forEach { resolve(it) }
        }
    }

    /** Reloads one component, for example after its retry button. */
    fun fetchComponent(component: FrontpageComponent) {
        // Looks the component up by display key in the current layout and reloads that instance; a
        // component not in the current layout, or any call made before a layout exists, is
        // ignored.
        val current = layout?.components?.firstOrNull { it.displayKey == component.displayKey } ?: return
        resolve(current)
    }

    /** Reloads the components whose content depends on who is logged in. */
    fun refreshLoginAwareComponents(isLoggedIn: Boolean) {
        logger.dLocalOnly(TAG, "LayoutCoordinator::refreshLoginAwareComponents::isLoggedIn = $isLoggedIn")
        // The handlers receive the login state from the isLoggedIn lambda inside resolve; the
        // parameter here is only logged. With no layout yet, nothing is reloaded.
        layout?.components?.filterIsInstance<FrontpageComponent.LoginAware>()?.forEach { resolve(it) }
    }

    fun dismissCurrentFrontpageCard() = contentCardHandler.dismissCurrentFrontpageCard()

    fun markCurrentFrontpageCardAsClicked() = contentCardHandler.markCurrentFrontpageCardAsClicked()

    /** Fetches the next batch of recommendations once the grid shows one of their last items. */
    fun onLastVisibleItemChanged(index: Int, key: Any?) {
        val displayKey = key as? DisplayKey ?: return
        // A running next-batch fetch blocks another, so only one request runs at a time.
        if (fetchMoreJob?.isActive == true) return
        val recommendationsKey = recommendationsComponent()?.displayKey ?: return
        // Reads latestStates, not componentStates, so a success state still held back by the
        // loading manager is enough; any other state stops the fetch here.
        val state = (latestStates[recommendationsKey] as? ComponentViewState.Recommendations)?.state
            as? OrchestratedContentsViewState.OrchestratedContentsSuccessViewState ?: return
        if (!scrollStateManager.hasReachedEndOfContent(state, displayKey)) return
        logger.dLocalOnly(TAG, "LayoutCoordinator::onLastVisibleItemChanged::fetching more at index $index")
        fetchMoreJob = scope.launch {
            orchestratedContentsHandler.fetchMore().collect { newState ->
                // A failed next batch keeps the items already shown.
                val next = (newState as? ComponentViewState.Recommendations)?.state
                if (next is OrchestratedContentsViewState.OrchestratedContentsSuccessViewState) {
                    // Published under the recommendations component's key, so the state goes
                    // through the same buffering, banner-pool and offline steps as any other
                    // state.
                    publish(recommendationsKey, newState)
                }
            }
        }
    }

    fun cancelAll() {
        layoutJob?.cancel()
        fetchMoreJob?.cancel()
        componentJobs.values.forEach { it.cancel() }
        componentJobs.clear()
    }

    private fun resolve(component: FrontpageComponent) {
        val key = component.displayKey
        if (component is FrontpageComponent.Stateless) {
            publish(key, ComponentViewState.Stateless)
            return
        }
        // The handler is asked for the flow before the old job is cancelled; without a handler, or
        // without a flow from it, the component gets its hidden state.
        val flow = handlerFor(component)?.resolve(component, isLoggedIn())
        // The previous job for this key is cancelled in both branches, so a component that becomes
        // hidden receives no late state from its earlier flow.
        componentJobs.remove(key)?.cancel()
        if (flow == null) {
            publish(key, hiddenStateOf(component))
            return
        }
        componentJobs[key] = scope.launch { collect(key, flow) }
    }

    private suspend fun collect(key: String, flow: Flow<ComponentViewState>) {
        flow.collect { state -> publish(key, state) }
    }

    private fun publish(key: String, state: ComponentViewState) {
        // The state is recorded even when the loading manager holds it back, so
        // onLastVisibleItemChanged and checkConnection see it at once.
        latestStates[key] = state
        val released = loadingStateManager.bufferAndFlush(key, state)
        if (released.isNotEmpty()) _componentStates.update { it + released }
        // The banner pool follows every recommendations state, released or not; an error or
        // loading state yields the mapper's result for an empty list.
        if (state is ComponentViewState.Recommendations) {
            val items = (state.state as? OrchestratedContentsViewState.OrchestratedContentsSuccessViewState)?.items.orEmpty()
            _bannersPoolState.value = bannersPoolStateMapper.map(items)
        }
        checkConnection()
    }

    /** With both the market grid and the recommendations failed, the page shows the offline state. */
    private fun checkConnection() {
        val components = layout?.components ?: return
        val dataComponents = components.filter {
            it is FrontpageComponent.MarketGrid || it is FrontpageComponent.OrchestratedContents
        }
        if (dataComponents.isEmpty()) return
        // Example: with the market grid in Error and the recommendations in
        // OrchestratedContentsErrorViewState, allFailed is true; if either one has no state yet or
        // any other state, it is false.
        val allFailed = dataComponents.all { component ->
            when (val state = latestStates[component.displayKey]) {
                is ComponentViewState.MarketGrid -> state.state is MarketGridViewState.Error
                is ComponentViewState.Recommendations -> state.state is OrchestratedContentsViewState.OrchestratedContentsErrorViewState
                else -> false
            }
        }
        // This method only sets the offline state; it never returns the page to NormalState when a
        // component later succeeds.
        if (allFailed) _frontPageViewState.value = FrontPageViewState.NoConnectionErrorState
    }

    private fun recommendationsComponent(): FrontpageComponent? =
        layout?.components?.firstOrNull { it is FrontpageComponent.OrchestratedContents }

    /**
     * The market grid, content card and recommendations handlers are constructor parameters; the
     * optional ones are looked up through Koin on each resolve.
     */
    private fun handlerFor(component: FrontpageComponent): ComponentHandler? = when (component) {
        is FrontpageComponent.MarketGrid -> marketGridHandler
        is FrontpageComponent.ContentCard -> contentCardHandler
        is FrontpageComponent.OrchestratedContents -> orchestratedContentsHandler
        is FrontpageComponent.SavedSearches -> optionalHandler<SavedSearchesHandler>()
        is FrontpageComponent.TransactionJourneyRecommerce -> optionalHandler<TransactionJourneyRecommerceHandler>()
        is FrontpageComponent.TransactionJourneyMobility -> optionalHandler<TransactionJourneyMobilityHandler>()
        is FrontpageComponent.Stateless -> null
    }

    /**
     * Koin's get throws when it has no definition for T; runCatching turns any failure into null
     * after logging the handler's class name.
     */
    private inline fun <reified T : ComponentHandler> optionalHandler(): T? =
        runCatching { get<T>() }.onFailure {
            logger.dLocalOnly(TAG, "LayoutCoordinator::${T::class.java.simpleName} is not available: ${it.message}")
        }.getOrNull()

    /**
     * Only the optional component kinds have a dedicated hidden state; any other component without
     * a flow publishes ComponentViewState.Stateless.
     */
    private fun hiddenStateOf(component: FrontpageComponent): ComponentViewState = when (component) {
        is FrontpageComponent.SavedSearches -> ComponentViewState.SavedSearches(
            com.oblera.nmp.frontpage.ui.components.savedsearches.SavedSearchesViewState.HiddenState,
        )
        is FrontpageComponent.TransactionJourneyMobility, is FrontpageComponent.TransactionJourneyRecommerce ->
            ComponentViewState.TransactionJourney(
                com.oblera.nmp.frontpage.ui.components.transactionjourneys.TransactionJourneyViewState.Hidden,
            )
        else -> ComponentViewState.Stateless
    }

    private companion object {
        const val TAG = "Frontpage"
    }
}

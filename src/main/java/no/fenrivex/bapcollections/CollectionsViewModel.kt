package no.fenrivex.bapcollections

import android.content.Context
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.authdata.LoginState
import no.fenrivex.bapcollections.model.CollectionData
import no.fenrivex.bapcollections.navigation.BapCollectionsScreens
import no.fenrivex.bapcollections.navigation.CollectionsPageState
import no.fenrivex.bapcollections.navigation.GridItem
import no.fenrivex.bapcollections.repository.CollectionTheme
import no.fenrivex.bapcollections.usecase.CollectionUseCase
import no.fenrivex.bapcollections.util.toCollectionTheme
import no.fenrivex.suggestions.model.suggestions.ExpandLinkUi
import no.fenrivex.suggestions.model.suggestions.PulseTrackingUi
import no.ralrizo.search.SearchKey

/**
 * The brand collection page's view model: it loads the brand's collection of the page's
 * [BapCollectionsScreens.Collections] for the signed-in user, in the light or dark theme that the
 * system shows, and takes the page's taps (an ad opens its object page, a link its search).
 */
class CollectionsViewModel(
    private val page: BapCollectionsScreens.Collections,
    private val collectionUseCase: CollectionUseCase,
    private val loginState: LoginState,
) : ViewModel() {

    private var isDarkMode = page.isDarkMode

    private var loadJob: Job? = null

    private val _state = MutableStateFlow<CollectionsPageState>(CollectionsPageState.Loading(pageTheme()))
    val state: StateFlow<CollectionsPageState> = _state.asStateFlow()

    var scrollState: LazyStaggeredGridState? = null

    init {
        refresh()
    }

    private fun pageTheme() = CollectionTheme(page.theme).toCollectionTheme(isDarkMode)

    fun refresh() {
        _state.value = CollectionsPageState.Loading(pageTheme())
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            _state.value = when (val data = collectionUseCase.getCollection(page.adBrand, loginState.isLoggedIn(), isDarkMode)) {
                CollectionData.LoggedOut -> CollectionsPageState.LoggedOut(pageTheme())
                is CollectionData.Error -> CollectionsPageState.Error(data.throwable, pageTheme())
                is CollectionData.CollectionContent -> CollectionsPageState.Success(listOf(GridItem.CollectionContent(data)), data.theme)
            }
        }
    }

    /** The page loads again in the other theme when the system changes between light and dark. */
    fun updateSystemDark(isSystemDark: Boolean) {
        if (isSystemDark == isDarkMode) return
        isDarkMode = isSystemDark
        refresh()
    }

    fun onItemClicked(itemId: String, pulseTracking: PulseTrackingUi?, context: Context?) {
        val adId = itemId.toLongOrNull() ?: return
        context?.let { getNavigator(it).set(it, GlobalScreens.ObjectPage(adId = adId)) }
    }

    fun onViewSuggestion(heading: String, pulseTracking: PulseTrackingUi?) = Unit

    fun onItemLongPressed(context: Context, itemId: String) = Unit

    /** A row's or the page's "see all": the recommerce search with the link's parameters. */
    fun onExpand(expandLink: ExpandLinkUi?, pulseTracking: PulseTrackingUi?, context: Context?) {
        context?.let { getNavigator(it).set(it, GlobalScreens.SearchList(expandLink?.params.orEmpty(), SearchKey.SEARCH_ID_BAP_COMMON)) }
    }

    fun onItemDisplayed(pulseTracking: PulseTrackingUi?) = Unit
}

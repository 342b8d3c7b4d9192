/*
 * Loads the explore hub into one state flow and sends its taps to screens and links.
 * requestResults sets Loading, fetches the Discover recommendations, then the suggestions and the
 * recommerce search's category filter, and publishes a Success grid built from them, which
 * withCard then fits with the content card. A subscription to the front-page card observable
 * starts at construction and ends in onCleared. It keeps contentCard current and re-runs withCard
 * on a Success already shown. The tracking hooks have no effect.
 */
package no.fenrivex.bapexplore

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.recommendations.DiscoverRequest
import no.fenrivex.authdata.LoginState
import no.fenrivex.bapexplore.model.ContentCardButtonType
import no.fenrivex.bapexplore.model.ContentCardUi
import no.fenrivex.bapexplore.model.ExploreState
import no.fenrivex.bapexplore.model.GridItem
import no.fenrivex.promotions.contentcard.ContentCard
import no.fenrivex.promotions.contentcard.repository.ContentCardRepository
import no.fenrivex.promotions.contentcard.repository.ContentCardState
import no.fenrivex.recommendationsapi.EndpointName
import no.fenrivex.recommendationsapi.model.DiscoveryAdItem
import no.fenrivex.recommendationsapi.model.DiscoveryItem
import no.fenrivex.searchdata.SearchQuestService
import no.fenrivex.suggestions.model.recommendations.RecommendationsData
import no.fenrivex.suggestions.model.suggestions.ExpandLinkUi
import no.fenrivex.suggestions.model.suggestions.PulseTrackingUi
import no.fenrivex.suggestions.model.suggestions.SuggestionsData
import no.fenrivex.suggestions.navigation.BapLongPressedScreens
import no.fenrivex.suggestions.usecase.SuggestionsUseCase
import no.fenrivex.suggestions.usecase.recommendations.RecommendationsUseCase
import no.ralrizo.search.SearchKey

/**
 * The recommerce explore hub: the market's categories (the recommerce search's category filter),
 * the suggestions of the explore placement, the Discover recommendations and the hub's content
 * card; its taps open object pages, searches, the similar-items page and the cards' links.
 */
class ExploreViewModel(
    private val suggestionsUseCase: SuggestionsUseCase,
    private val recommendationsUseCase: RecommendationsUseCase,
    private val searchQuestService: SearchQuestService,
    private val contentCardRepository: ContentCardRepository,
    private val loginState: LoginState,
) : ViewModel() {

    /**
     * The page's single state; it starts as Loading because init requests the page at once.
     */
    private val _state = MutableStateFlow<ExploreState>(ExploreState.Loading)
    val state: StateFlow<ExploreState> = _state.asStateFlow()

    /**
     * Set on each suggestion ad tap, even when the id is not numeric and no page opens.
     */
    private val _lastClickedAdId = MutableStateFlow<String?>(null)

    /** The ad last opened from a suggestion; the recently viewed suggestion reloads when it changes. */
    val lastClickedAdId: StateFlow<String?> = _lastClickedAdId.asStateFlow()

    /**
     * The view sets and reads these two scroll states; this class only keeps them.
     */
    var scrollState: LazyStaggeredGridState? = null
    var suggestionsScrollState: LazyListState? = null

    /**
     * The card from the last ShowCard state, or null for any other state. withCard reads it at
     * each build.
     */
    private var contentCard: ContentCard? = null
    /**
     * Property initializers run in order, so contentCard is already null here. A card delivered
     * during subscribe is therefore kept, not overwritten. While the page is Loading or Error only
     * the card is kept, and the next Success picks it up through withCard.
     */
    private val contentCards: Disposable = contentCardRepository.contentCardTorgetFrontpageObservable.subscribe { cardState ->
        contentCard = (cardState as? ContentCardState.ShowCard)?.contentCard
        (_state.value as? ExploreState.Success)?.let { _state.value = withCard(it) }
    }

    /**
     * Runs after the property initializers, so the card subscription exists before the first load.
     */
    init {
        requestResults()
    }

    /** Loads the page; it fails when the recommendations fail, while failed suggestions or categories are left out. */
    fun requestResults() {
        // Each call resets to Loading first, so a retry shows progress again.
        _state.value = ExploreState.Loading
        viewModelScope.launch {
            // Asks for CHUNK_SIZE (20) Discover items at the RECOMMENDATIONS_POSITION placement.
            // Only an Error result stops the load, before suggestions or categories are fetched.
            val recommendations = recommendationsUseCase.get(DiscoverRequest.General(EndpointName.DiscoverV3, RECOMMENDATIONS_POSITION, CHUNK_SIZE)) { }
            if (recommendations is RecommendationsData.Error) {
                _state.value = ExploreState.Error(recommendations.error)
                return@launch
            }
            val suggestions = suggestionsUseCase.getAds()
            // getFilters is an Rx call that blocks, so it runs on the IO dispatcher. A throw, or
            // no filter named "category", gives an empty category list instead of failing the
            // page.
            val categories = runCatching {
                withContext(Dispatchers.IO) { searchQuestService.getFilters(SearchKey.SEARCH_ID_BAP_COMMON, emptyMap()).blockingGet() }
                    .filters.firstOrNull { it.name == CATEGORY }?.filterItems.orEmpty()
            }.getOrDefault(emptyList())
            // A result that is not Success gives no items, and then no header either.
            val items = (recommendations as? RecommendationsData.Success)?.items.orEmpty()
            // The grid is built in this order: the suggestions (only when ActiveContent), then the
            // header (only when there are items; personal when signed in), then one Recommendation
            // per item. For example, inactive suggestions and 20 items give 21 entries with the
            // header first, before withCard may add a promo.
            _state.value = withCard(
                ExploreState.Success(
                    items = listOfNotNull(
                        GridItem.SuggestionsContent(suggestions = suggestions).takeIf { suggestions is SuggestionsData.ActiveContent },
                        GridItem.Header(isPersonal = loginState.isLoggedIn()).takeIf { items.isNotEmpty() },
                    ) + items.map { GridItem.Recommendation(it) },
                    categories = categories,
                ),
            )
        }
    }

    /** The hub's card stands first in the grid, or over it as a modal card. */
    private fun withCard(state: ExploreState.Success): ExploreState.Success {
        // The card is read once, so every branch below sees the same value.
        val card = contentCard
        // Any earlier promo is dropped first. Re-applying to a built state therefore never stacks
        // two promos, and a card that became modal or went away leaves the grid.
        val items = state.items.filterNot { it is GridItem.ContentCardPromo }
        // With a non-modal card, [Header, R1] becomes [Promo, Header, R1] with no modal card. With
        // a modal card the grid stays [Header, R1] and the card goes to modalCard.
        return when {
            card == null -> state.copy(items = items, modalCard = null)
            card.isModal -> state.copy(items = items, modalCard = ContentCardUi(card))
            else -> state.copy(items = listOf(GridItem.ContentCardPromo(ContentCardUi(card))) + items, modalCard = null)
        }
    }

    /** A tapped category opens the recommerce search in that category. */
    fun onExploreCategoryClick(context: Context, searchId: String, title: String, index: Int) {
        // The search opens on the common recommerce search key with the single parameter
        // category=[searchId].
        context.getNavigator().set(context, GlobalScreens.SearchList(mapOf(CATEGORY to listOf(searchId)), SearchKey.SEARCH_ID_BAP_COMMON))
    }

    fun onItemClicked(item: DiscoveryItem, context: Context) {
        // Only a numeric id opens the object page; any other id does nothing.
        item.id.toLongOrNull()?.let { context.getNavigator().set(context, GlobalScreens.ObjectPage(adId = it)) }
    }

    /** The card's link, or the tapped button's, opens; the card counts as clicked. */
    fun handleContentCardClick(card: ContentCard, context: Context, type: ContentCardButtonType, isButton: Boolean = true) {
        // The card is marked clicked before the link is resolved, so a tap whose link is missing
        // still counts.
        contentCardRepository.markCurrentTorgetFrontpageCardAsClicked()
        val link = when (type) {
            ContentCardButtonType.CARD -> card.cardLink
            ContentCardButtonType.PRIMARY -> card.primaryButton?.link
            ContentCardButtonType.BORDERLESS -> card.borderlessButton?.link
        }
        // A null or blank link opens nothing. NEW_TASK lets the view intent start from a context
        // that is not an activity.
        link?.takeIf { it.isNotBlank() }?.let { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
    }

    /**
     * Both dismiss calls dismiss the repository's current front-page card, whichever card is
     * passed. If the repository then emits a state other than ShowCard, the subscription removes
     * the card from the page.
     */
    fun dismissPromoCard(card: ContentCard) = contentCardRepository.dismissCurrentTorgetFrontpageCard()

    fun dismissModalCard(card: ContentCard) = contentCardRepository.dismissCurrentTorgetFrontpageCard()

    /** Loads the suggestions again, e.g. the recently viewed ones after an ad was opened. */
    fun updateRecentFavorites(suggestionId: String) {
        // Suggestions are fetched before the state is read, so the update applies to the Success
        // that holds at that moment. Nothing changes when the page is not Success or the
        // suggestions are not active. An existing SuggestionsContent entry is replaced, but none
        // is added.
        viewModelScope.launch {
            val suggestions = suggestionsUseCase.getAds()
            val current = _state.value as? ExploreState.Success ?: return@launch
            if (suggestions !is SuggestionsData.ActiveContent) return@launch
            _state.value = current.copy(
                items = current.items.map { if (it is GridItem.SuggestionsContent) it.copy(suggestions = suggestions) else it },
            )
        }
    }

    fun onClickSuggestionAd(adId: String, pulseTracking: PulseTrackingUi?, context: Context?) {
        // Recorded before the id check, so the recently viewed suggestion can reload for any id.
        _lastClickedAdId.value = adId
        val id = adId.toLongOrNull() ?: return
        context?.let { it.getNavigator().set(it, GlobalScreens.ObjectPage(adId = id)) }
    }

    /** A long press on an ad opens its similar-items page. */
    fun onItemLongPressed(context: Context?, itemId: String) {
        // A non-numeric id or a null context opens nothing.
        val id = itemId.toLongOrNull() ?: return
        context?.let { it.getNavigator().set(it, BapLongPressedScreens.LongPressedPage(id)) }
    }

    /** A suggestion's "see all": the recommerce search with its link's parameters. */
    fun onExpandSuggestion(expandLink: ExpandLinkUi, pulseTracking: PulseTrackingUi?, context: Context?) {
        // Null link parameters search with no parameters on the common recommerce key.
        context?.let { it.getNavigator().set(it, GlobalScreens.SearchList(expandLink.params.orEmpty(), SearchKey.SEARCH_ID_BAP_COMMON)) }
    }

    /**
     * These tracking hooks return Unit and have no effect.
     */
    fun onViewSuggestion(heading: String, pulseTracking: PulseTrackingUi?) = Unit

    fun onItemDisplayed(item: DiscoveryItem) = Unit

    fun onItemDisplayed(pulseTracking: PulseTrackingUi?) = Unit

    fun onExplorePageViewed() = Unit

    fun onTrackRecentlyViewedInscreen(title: String) = Unit

    fun onTrackRecentlyViewedAdClick(ad: DiscoveryAdItem, position: Int) = Unit

    override fun onCleared() {
        // Disposes the card subscription, so the repository no longer calls into a cleared view
        // model.
        contentCards.dispose()
        super.onCleared()
    }

    private companion object {
        const val RECOMMENDATIONS_POSITION = "android-bap-browse"
        const val CHUNK_SIZE = 20
        const val CATEGORY = "category"
    }
}

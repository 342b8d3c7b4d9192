package no.fenrivex.suggestions.viewmodel

import android.content.Context
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.recommendations.DiscoverRequest
import no.fenrivex.recommendationsapi.EndpointName
import no.fenrivex.recommendationsapi.model.DiscoveryItem
import no.fenrivex.suggestions.model.LongPressedState
import no.fenrivex.suggestions.model.recommendations.RecommendationsData
import no.fenrivex.suggestions.navigation.BapLongPressedScreens
import no.fenrivex.suggestions.navigation.LongPressedArgs
import no.fenrivex.suggestions.usecase.longpressed.LongPressedUseCase
import no.fenrivex.suggestions.usecase.recommendations.RecommendationsUseCase

/**
 * The similar-items page of a long-pressed ad: the ad itself from the ad view service, and under it
 * the Discover recommendations for that ad.
 */
class LongPressedViewModel(
    private val args: LongPressedArgs,
    private val longPressedUseCase: LongPressedUseCase,
    private val recommendationsUseCase: RecommendationsUseCase,
) : ViewModel() {

    private val _state = MutableStateFlow<LongPressedState>(LongPressedState.Loading)
    val state: StateFlow<LongPressedState> = _state.asStateFlow()

    /** The grid's scroll position, kept while the page's view is recreated. */
    var scrollState: LazyStaggeredGridState? = null

    init {
        requestAd()
    }

    /** Loads the ad and its recommendations; a failed ad lookup shows the error state, with retry. */
    fun requestAd() {
        _state.value = LongPressedState.Loading
        viewModelScope.launch {
            longPressedUseCase.get(args.itemId).fold(
                { error -> _state.value = LongPressedState.Error(error) },
                { item ->
                    val request = DiscoverRequest.ForAd(EndpointName.DiscoverV3, args.itemId, pos = RECOMMENDATIONS_POSITION)
                    val recommendations = recommendationsUseCase.get(request) { }
                    _state.value = LongPressedState.Success(
                        mainImage = item,
                        recommendations = (recommendations as? RecommendationsData.Success)?.items.orEmpty(),
                    )
                },
            )
        }
    }

    /** A tap on the ad's image opens its object page. */
    fun onHeroClicked(id: String, context: Context) {
        id.toLongOrNull()?.let { context.getNavigator().set(context, GlobalScreens.ObjectPage(adId = it)) }
    }

    fun onItemClicked(discoveryItem: DiscoveryItem, context: Context) {
        discoveryItem.id.toLongOrNull()?.let { context.getNavigator().set(context, GlobalScreens.ObjectPage(adId = it)) }
    }

    /** A long press on a recommendation opens its own similar-items page. */
    fun onItemLongPressedClicked(itemId: String, context: Context) {
        itemId.toLongOrNull()?.let { context.getNavigator().set(context, BapLongPressedScreens.LongPressedPage(it)) }
    }

    fun onItemDisplayed(discoveryItem: DiscoveryItem) = Unit

    private companion object {
        const val RECOMMENDATIONS_POSITION = "mod:longpressed:recommerce"
    }
}

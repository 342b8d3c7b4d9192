/*
 * Loads a single ad favourite by its ad id from the favourites service and exposes it as a State
 * flow, which FavoriteSoldFragment collects after calling load.
 */
package no.fenrivex.android.favorites.favoritesold

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import no.fenrivex.favorites.data.FavoriteItem
import no.fenrivex.favorites.data.FavoriteItemType
import no.fenrivex.favorites.data.FavoriteService
import no.fenrivex.ui.components.compose.result.State

/** The sold-favourite page's data (FavoriteSoldFragment): the favourite of the sold ad, as the favourites service holds it. */
class FavoriteSoldViewModel(private val favoriteService: FavoriteService) : ViewModel() {
    private val _state = MutableStateFlow<State<FavoriteItem>>(State.Loading)
    val state: StateFlow<State<FavoriteItem>> = _state

    fun load(adId: Long) {
        // Reset to Loading so a repeated load shows progress again.
        _state.value = State.Loading
        viewModelScope.launch {
            val response = withContext(Dispatchers.IO) {
                // blockingGet runs on the IO dispatcher; a thrown exception becomes a null
                // response.
                runCatching { favoriteService.getSingleFavorite(FavoriteItemType.AD.serverType, adId).blockingGet() }.getOrNull()
            }
            val item = response?.body()
            // Success needs both a success code and a body; anything else is an Error with no
            // cause.
            _state.value = if (response?.isSuccessful == true && item != null) State.Success(item) else State.Error()
        }
    }
}

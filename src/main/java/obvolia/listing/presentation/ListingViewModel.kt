/*
 * Holds the listing screen's state in a StateFlow and fills it from GetListingsUseCase.
 */
package obvolia.listing.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import no.fenrivex.ui.components.compose.result.State
import obvolia.listing.domain.GetListingsUseCase
import obvolia.listing.domain.Item

/** Loads the listing on start and on refresh; an empty listing shows as Empty. */
class ListingViewModel(private val getListings: GetListingsUseCase) : ViewModel() {
    private val _state = MutableStateFlow<State<List<Item>>>(State.Loading)
    val state: StateFlow<State<List<Item>>> = _state

    init {
        refresh()
    }

    fun refresh() {
        // Set before the coroutine starts, so a refresh shows Loading again even after Success or
        // Error.
        _state.value = State.Loading
        viewModelScope.launch {
            // The result is folded into a state. A success with no items becomes Empty, any other
            // success becomes Success with the items, and a failure becomes Error carrying the
            // exception.
            _state.value = getListings.execute().fold(
                onSuccess = { if (it.items.isEmpty()) State.Empty() else State.Success(it.items) },
                onFailure = { State.Error(it) },
            )
        }
    }
}

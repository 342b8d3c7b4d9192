/*
 * Holds the overview as a State flow that starts at Loading. Creating the view model starts the
 * first fetch, and fetchOverview can be called again to reload.
 */
package no.fenrivex.transactiontorget.transactionoverview.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import no.fenrivex.transactiontorget.TjtRepository
import no.fenrivex.transactiontorget.transactionoverview.domain.model.OverviewUiModel
import no.fenrivex.ui.components.compose.result.State

/** The user's transactions overview, fetched from the transaction API when created and on each refresh. */
class ShipItTransactionsViewModel(private val tjtRepository: TjtRepository) : ViewModel() {
    private val _overviewUi = MutableStateFlow<State<OverviewUiModel>>(State.Loading)
    val overviewUi: StateFlow<State<OverviewUiModel>> = _overviewUi.asStateFlow()

    init {
        fetchOverview()
    }

    fun fetchOverview() {
        viewModelScope.launch {
            // Set back to Loading before each fetch, so a refresh shows loading even after an
            // earlier Success or Error.
            _overviewUi.value = State.Loading
            _overviewUi.value = try {
                State.Success(tjtRepository.getOverview())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                State.Error(e)
            }
        }
    }
}

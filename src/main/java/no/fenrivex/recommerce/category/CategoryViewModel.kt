/*
 * Drives the category step. On creation it requests the item's category prediction and publishes
 * it, with its id, in viewState. Picking a category writes it to the item through the ad state
 * manager's update queue and then emits Proceed, while dismissing emits Exit. Each call that loads
 * or fails replaces the prediction with Loading or Error, so the screen shows one state at a time.
 * The prediction id kept in the state is the one the view tracking sends.
 */
package no.fenrivex.recommerce.category

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.recommerce.camera.AdStateManager
import no.fenrivex.recommerce.camera.models.Data
import no.fenrivex.recommerce.camera.models.ItemResult
import no.fenrivex.recommerce.camera.models.UpdateBody
import no.fenrivex.recommerce.camera.services.ItemCreationFlowService
import no.fenrivex.recommerce.camera.tracking.RecommerceCameraTracking
import no.fenrivex.recommerce.camera.usecases.GetAdUseCase
import no.fenrivex.recommerce.navigation.Exit
import no.fenrivex.recommerce.navigation.ItemCreationNavigationEvent
import no.fenrivex.recommerce.navigation.Proceed
import no.fenrivex.ui.components.compose.result.State

/** What the category step shows: the categories predicted for the item. */
data class CategoryViewState(
    val categoryPrediction: State<CategoryPrediction> = State.Loading,
    val predictionId: String = "",
)

/**
 * The category step: offers the categories predicted for the item; the one the seller picks is
 * stored on the item before the flow goes on, and "pick another" leaves for the editor.
 */
class CategoryViewModel(
    private val itemId: Long,
    private val pulseTrackerHelper: PulseTrackerHelper,
    private val getCategoryPredictionUseCase: GetCategoryPredictionUseCase,
    private val getAdUseCase: GetAdUseCase,
    private val adStateManager: AdStateManager,
    private val itemCreationFlowService: ItemCreationFlowService,
) : ViewModel() {
    private val _viewState = MutableStateFlow(CategoryViewState())
    val viewState = _viewState.asStateFlow()

    /**
     * One event can wait beyond the collectors, and DROP_OLDEST replaces an older undelivered
     * event with the newer one, so tryEmit does not suspend or fail. With no replay, an event
     * emitted while nothing collects is lost.
     */
    private val _navigationEvent = MutableSharedFlow<ItemCreationNavigationEvent>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val navigationEvent: Flow<ItemCreationNavigationEvent> = _navigationEvent

    init {
        // The prediction is requested as soon as the view model exists, so the screen starts out
        // in Loading.
        getCategoryPrediction()
    }

    fun getCategoryPrediction() {
        // Loading is set before the coroutine starts, so a retry shows it at once.
        _viewState.update { it.copy(categoryPrediction = State.Loading) }
        viewModelScope.launch {
            val result = getCategoryPredictionUseCase.getCategoryPrediction(itemId)
            _viewState.update {
                // Left carries the failure into Error. Right sets both the prediction and its id
                // in one update.
                when (result) {
                    is Either.Left -> it.copy(categoryPrediction = State.Error(result.value))
                    is Either.Right -> it.copy(categoryPrediction = State.Success(result.value.prediction), predictionId = result.value.predictionId)
                }
            }
        }
    }

    /** After a refused update (the item changed elsewhere) the item is loaded again. */
    fun getUpdatedListing() {
        // This load and the one getCategoryPrediction sets next both show Loading, so the screen
        // stays in Loading until the new prediction or an error arrives.
        _viewState.update { it.copy(categoryPrediction = State.Loading) }
        viewModelScope.launch {
            // The loaded item is not kept here. Success only leads to a fresh prediction request.
            when (val ad = getAdUseCase.getAd(itemId)) {
                is Either.Left -> _viewState.update { it.copy(categoryPrediction = State.Error(ad.value)) }
                is Either.Right -> getCategoryPrediction()
            }
        }
    }

    /** Stores the chosen category on the item and goes on to its attributes. */
    fun selectedCategory(categoryId: Int) {
        // The shown prediction is saved first because the next line replaces it with Loading while
        // the update runs.
        val prediction = _viewState.value.categoryPrediction
        _viewState.update { it.copy(categoryPrediction = State.Loading) }
        viewModelScope.launch {
            val result = adStateManager.queueUpdate { item ->
                itemCreationFlowService.partialUpdate(item.id, item.eTag, UpdateBody(Data(category = categoryId)))
                    .map { ItemResult(id = it.id, eTag = it.eTag, violations = it.violations) }
            }
            when (result) {
                is Either.Left -> _viewState.update { it.copy(categoryPrediction = State.Error(result.value)) }
                is Either.Right -> {
                    // Puts the saved prediction back in place of Loading before the flow moves on.
                    _viewState.update { it.copy(categoryPrediction = prediction) }
                    // Proceed carries no default values from this step.
                    _navigationEvent.tryEmit(Proceed(itemId))
                }
            }
        }
    }

    /** None of the predictions fits: the seller picks the category in the editor. */
    fun dismissCategories() {
        // Leaves at once, without changing the item.
        _navigationEvent.tryEmit(Exit(itemId))
    }

    fun trackViewCategoryPredictions() {
        // Sends the id of the last prediction that loaded, or the empty default if none has loaded
        // yet.
        pulseTrackerHelper.track(
            RecommerceCameraTracking.trackCategoryPredictionsViewed(itemId.toString(), _viewState.value.predictionId),
        )
    }
}

/*
 * Backs the title and description step of item creation. On creation it loads a predicted title
 * and description for the item and shows loading, success or error through screenState. User edits
 * go into two StateFlows; each has a lazily started debounced job that sends that one field as a
 * partial update and shows any violation returned for it. Proceeding sends both fields together
 * and navigates through a one-shot event flow only when neither field has a violation. Any failed
 * use case call switches the whole screen to an error state, and retry fetches the ad before
 * loading the prediction again.
 */
package no.fenrivex.recommerce.titledescription

import android.content.Context

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import arrow.core.Either

import no.fenrivex.ui.components.compose.result.State

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import no.fenrivex.android.Feature
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.recommerce.camera.models.Field
import no.fenrivex.recommerce.camera.models.ItemResultViolation
import no.fenrivex.recommerce.camera.models.getField
import no.fenrivex.recommerce.camera.tracking.RecommerceCameraTracking
import no.fenrivex.recommerce.camera.usecases.GetAdUseCase
import no.fenrivex.recommerce.navigation.Exit
import no.fenrivex.recommerce.navigation.ItemCreationNavigationEvent
import no.fenrivex.recommerce.navigation.Proceed
import no.fenrivex.recommerce.titledescription.usecases.GetTitleAndDescriptionPredictionUseCase
import no.fenrivex.recommerce.titledescription.usecases.TitleAndDescriptionPartialUpdateUseCase

@OptIn(FlowPreview::class)
class TitleDescriptionViewModel(
    private val itemId: Long,
    private val pulseTrackerHelper: PulseTrackerHelper,
    private val getAdUseCase: GetAdUseCase,
    private val getTitleAndDescriptionUseCase: GetTitleAndDescriptionPredictionUseCase,
    private val titleAndDescriptionPartialUpdateUseCase: TitleAndDescriptionPartialUpdateUseCase,
) : ViewModel() {
    /**
     * With replay 0, events are not kept for collectors that subscribe later. The single extra
     * buffer slot with DROP_OLDEST means tryEmit never fails, and a slow collector receives only
     * the newest event.
     */
    private val _navigationEvent =
        MutableSharedFlow<ItemCreationNavigationEvent>(
            replay = 0,
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST,
        )

    val navigationEvent: Flow<ItemCreationNavigationEvent> = _navigationEvent

    /**
     * Starts as Loading so the screen waits until the first prediction result arrives.
     */
    var screenState by mutableStateOf<State<Unit>>(State.Loading)
    /**
     * Held as a StateFlow so the debouncer can observe it; a StateFlow skips values equal to the
     * current one, so setting the same text again sends no new update.
     */
    var title = MutableStateFlow("")
    var description = MutableStateFlow("")
    var predictionId by mutableStateOf("")
    var titleViolation: String? by mutableStateOf(null)
    var descriptionViolation: String? by mutableStateOf(null)

    // Lazily started jobs that send a partial update once typing has paused
    @OptIn(FlowPreview::class)
    val titleDebouncer = title.debounce(750)
    /**
     * LAZY keeps prediction-filled text from being sent back before the user edits; updateTitle
     * starts the job, and later start() calls do nothing. For example, keystrokes at 0, 300 and
     * 600 ms followed by a pause send one update at about 1350 ms, carrying only the final text.
     */
    val titleUpdateJob: Job =
        viewModelScope.launch(start = CoroutineStart.LAZY) {
            titleDebouncer.collect { partialUpdateTitle() }
        }

    @OptIn(FlowPreview::class)
    val descriptionDebouncer = description.debounce(750)
    /**
     * Works like the title job, and starts on the first description edit.
     */
    val descriptionUpdateJob: Job =
        viewModelScope.launch(start = CoroutineStart.LAZY) {
            descriptionDebouncer.collect { partialUpdateDescription() }
        }

    init {
        viewModelScope.launch { getTitleAndDescription() }
    }

    /**
     * Null fields in a successful prediction become empty strings, so the text flows never hold
     * null.
     */
    private suspend fun getTitleAndDescription() {
        when (val getTitleAndDescriptionResult = getTitleAndDescriptionUseCase.get(itemId)) {
            is Either.Right -> {
                screenState = State.Success(Unit)
                title.update { getTitleAndDescriptionResult.value.title ?: "" }
                description.update { getTitleAndDescriptionResult.value.description ?: "" }
                predictionId = getTitleAndDescriptionResult.value.predictionId
            }

            is Either.Left -> {
                screenState = State.Error(getTitleAndDescriptionResult.value)
            }
        }
    }

    internal fun updateTitle(newTitle: String) {
        title.update { newTitle }
        titleUpdateJob.start()
    }

    internal fun updateDescription(newDescription: String) {
        description.update { newDescription }
        descriptionUpdateJob.start()
    }

    /**
     * Sends only the title and refreshes only the title violation; a null message clears an
     * earlier violation.
     */
    private suspend fun partialUpdateTitle() {
        when (val titleUpdateResult = titleAndDescriptionPartialUpdateUseCase.partialUpdateWithTitleAndDescription(title.value)) {
            is Either.Right -> {
                val titleField = titleUpdateResult.value.violations.getField(field = Field.Title)
                titleViolation = titleField?.message
            }

            is Either.Left -> {
                screenState = State.Error(titleUpdateResult.value)
            }
        }
    }

    /**
     * Uses the named argument so only the description is sent, and only the description violation
     * is refreshed.
     */
    private suspend fun partialUpdateDescription() {
        when (
            val descriptionUpdateResult = titleAndDescriptionPartialUpdateUseCase
                .partialUpdateWithTitleAndDescription(descriptionValue = description.value)
        ) {
            is Either.Right -> {
                val descriptionField =
                    descriptionUpdateResult.value.violations.getField(
                        Field.Description,
                    )
                descriptionViolation = descriptionField?.message
            }

            is Either.Left -> {
                screenState = State.Error(descriptionUpdateResult.value)
            }
        }
    }

    /**
     * Shows Loading again and reloads the prediction only after the ad is fetched; a failed fetch
     * puts the screen back into Error.
     */
    internal fun onRetryClicked() {
        screenState = State.Loading
        viewModelScope.launch {
            when (val getAdResponse = getAdUseCase.getAd(itemId)) {
                is Either.Left -> {
                    screenState = State.Error(getAdResponse.value)
                }

                is Either.Right -> {
                    getTitleAndDescription()
                }
            }
        }
    }

    /**
     * Navigates back directly through the context's navigator instead of emitting a navigation
     * event.
     */
    internal fun goBack(context: Context) {
        getNavigator(context).goBack(context)
    }

    /**
     * Sends both current values in one call, so the check does not depend on whether a debounced
     * update is still pending.
     */
    internal fun proceedClicked(onProceedBlocked: () -> Unit) {
        viewModelScope.launch {
            when (
                val titleUpdateResult = titleAndDescriptionPartialUpdateUseCase.partialUpdateWithTitleAndDescription(
                        titleValue = title.value,
                        descriptionValue = description.value,
                    )
            ) {
                is Either.Right -> {
                    proceedOrShowViolation(
                        titleUpdateResult.value.violations,
                        onProceedBlocked = onProceedBlocked,
                    )
                }

                is Either.Left -> {
                    screenState = State.Error(titleUpdateResult.value)
                }
            }
        }
    }

    /**
     * Both violations are rewritten from this single response, so a field that now passes loses
     * its old message.
     */
    private fun proceedOrShowViolation(
        violations: List<ItemResultViolation>,
        onProceedBlocked: () -> Unit,
    ) {
        val titleField = violations.getField(Field.Title)
        val descriptionField = violations.getField(Field.Description)
        titleViolation = titleField?.message
        descriptionViolation = descriptionField?.message

        // Any violation blocks navigation, and the caller's callback runs instead.
        if (titleField == null && descriptionField == null) {
            navigateToPriceScreen()
        } else {
            onProceedBlocked()
        }
    }

    /**
     * The challenger flag is checked first, so Proceed wins when both flags are supported; the
     * control flag and the default case both exit to the editor.
     */
    internal fun navigateToPriceScreen() {
        when {
            Feature.SET_RECOMMERCE_PRICE_PREDICTION_EXPERIMENT_CHALLENGER.isSupported() -> {
                _navigationEvent.tryEmit(Proceed(itemId))
            }

            Feature.SET_RECOMMERCE_PRICE_PREDICTION_EXPERIMENT_CONTROL.isSupported() -> {
                navigateToEditor()
            }

            else -> navigateToEditor()
        }
    }

    internal fun navigateToEditor() {
        _navigationEvent.tryEmit(Exit(itemId))
    }

    /**
     * The item id is sent as a string listing ID.
     */
    internal fun trackViewTitleAndDescriptionScreen() {
        pulseTrackerHelper.track(
            RecommerceCameraTracking.trackTitleAndDescriptionScreenViewed(
                listingID = itemId.toString(),
            ),
        )
    }
}

package no.fenrivex.recommerce.attribute

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import java.io.InvalidObjectException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.updateAndGet
import no.fenrivex.android.Feature
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.recommerce.attribute.models.MissingAttributesState
import no.fenrivex.recommerce.attribute.models.SelectOption
import no.fenrivex.recommerce.attribute.models.SelectTypeAttribute
import no.fenrivex.recommerce.attribute.usecases.AttributePartialUpdateUseCase
import no.fenrivex.recommerce.attribute.usecases.GetSelectTypeAttributesUseCase
import no.fenrivex.recommerce.camera.models.ItemResult
import no.fenrivex.recommerce.camera.tracking.RecommerceCameraTracking
import no.fenrivex.recommerce.camera.usecases.GetAdUseCase
import no.fenrivex.recommerce.navigation.ItemCreationNavigationEvent
import no.fenrivex.recommerce.navigation.Proceed
import no.fenrivex.recommerce.titledescription.usecases.GetTitleAndDescriptionPredictionUseCase
import no.fenrivex.recommerce.titledescription.usecases.TitleAndDescriptionPartialUpdateUseCase
import no.fenrivex.ui.components.compose.result.State

/**
 * ViewModel for handling prepopulated ad attributes.
 * @param itemId item/ad id
 * @param pulseTrackerHelper tracker for pulse
 * @param getSelectTypeAttributesUseCase use case for retrieving ad attributes and category
 * @param getTitleAndDescriptionPredictionUseCase use case for retrieving title and description prediction
 * @param getAdUseCase use case for retrieving information about an ad
 */
class AttributeViewModel(
    private val itemId: Long,
    private val pulseTrackerHelper: PulseTrackerHelper,
    private val getSelectTypeAttributesUseCase: GetSelectTypeAttributesUseCase,
    private val attributePartialUpdateUseCase: AttributePartialUpdateUseCase,
    private val getTitleAndDescriptionPredictionUseCase: GetTitleAndDescriptionPredictionUseCase,
    private val titleAndDescriptionPartialUpdateUseCase: TitleAndDescriptionPartialUpdateUseCase,
    private val getAdUseCase: GetAdUseCase
) : ViewModel() {
    private var initialAttributePrediction: Map<String, SelectTypeAttribute>? = null
    /**
     * With replay 0, tryEmit is dropped when nothing is collecting. With one extra buffer slot and
     * DROP_OLDEST, tryEmit never fails; a newer event replaces an unconsumed one.
     */
    private val _navigationEvent = MutableSharedFlow<ItemCreationNavigationEvent>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * Starts in Loading with no attributes. MissingOtherAttributes keeps the Use Predictions
     * button inactive until the first load.
     */
    private val _viewState = MutableStateFlow(
        AttributeViewState(
            state = State.Loading,
            selectTypeAttributeList = listOf(),
            currentlyOpenSelectOption = null,
            categoryLabel = "",
            categoryId = "",
            missingAttributesState = MissingAttributesState.MissingOtherAttributes,
            isPredictionReady = true,
            predictionId = ""
        )
    )
    /**
     * SharedFlow used to propagate navigation events to views.
     */
    val navigationEvent: Flow<ItemCreationNavigationEvent>
        get() = _navigationEvent

    /**
     * Exposed from the ViewModel to view to easily observe state from Flow
     */
    val viewState = _viewState.asStateFlow()

    /**
     * call for attributes and category corresponding to the item and
     * handle the response in viewState
     */
    internal fun getAttributesAndCategory() {
        viewModelScope.launch {
            try {
                withTimeout(10_000L) {
                    val either = getSelectTypeAttributesUseCase.get(itemId)

                    _viewState.update {
                        when (either) {
                            is Either.Left -> it.copy(state = State.Error(either.value))
                            is Either.Right -> {
                                val (
                                    attributes,
                                    category,
                                    predictionId
                                ) = either.value

                                if (attributes.isEmpty()) {
                                    proceedWithoutUpdatingAttributes()

                                    // Empty keeps the previous selectTypeAttributeList and
                                    // navigates on at once without updating anything.
                                    it.copy(
                                        state = State.Empty(),
                                        categoryLabel = category.label,
                                        categoryId = category.id.toString(),
                                        isPredictionReady = true,
                                        predictionId = predictionId
                                    )
                                } else {
                                    it.copy(
                                        state = State.Success(Unit),
                                        selectTypeAttributeList = attributes,
                                        categoryLabel = category.label,
                                        categoryId = category.id.toString(),
                                        isPredictionReady = true,
                                        predictionId = predictionId
                                    )
                                }
                            }
                        }
                    }

                    // Order matters: setInitialPrediction must read the list just stored, so the
                    // baseline is the values prefilled by the backend before any user edit.
                    updateMissingAttributeState()
                    setInitialPrediction()
                }
            } catch (e: TimeoutCancellationException) {
                AssertUtils.sendFromAdInsertSellerExperienceTorget(e)
                _viewState.update { it.copy(state = State.Error(e)) }
            }
        }
    }

    /**
     * Called when a single prepopulated select input box is pressed.
     */
    fun clickedAttributeBox(attribute: SelectTypeAttribute) {
        _viewState.update {
            it.copy(
                currentlyOpenSelectOption = attribute
            )
        }
    }

    /**
     * Called when the modal for options in a select dropdown is dismissed
     */
    fun dismissBottomSheet() {
        _viewState.update {
            it.copy(
                currentlyOpenSelectOption = null
            )
        }
    }

    /**
     * Called when a new selected value is set for the opened attribute.
     * This method updates the attribute list to contain the selected value for the opened attribute
     * and closes the opened attribute.
     */
    fun selectedAttributeValue(value: SelectOption?) {
        _viewState.update { state ->
            state.currentlyOpenSelectOption?.let { selectTypeAttribute ->
                val currentAttributeList = state.selectTypeAttributeList
                // With no attributes loaded the state is unchanged and the bottom sheet stays
                // open.
                if (currentAttributeList.isNotNullOrEmpty()) {
                    val newSelectTypeAttribute = selectTypeAttribute.copy(
                        value = value
                    )

                    state.copy(
                        selectTypeAttributeList = currentAttributeList.map { attribute ->
                            if (attribute.name == newSelectTypeAttribute.name) {
                                newSelectTypeAttribute
                            } else {
                                attribute
                            }
                        },
                        currentlyOpenSelectOption = null
                    )
                } else {
                    state
                }
            } ?: state
        }

        // A null selection counts as missing again, so clearing a value can disable the Use
        // Predictions button.
        updateMissingAttributeState()
    }

    /**
     * Is called when the user chooses to use the predictions
     * Performs partial update on all chosen attributes before proceeding
     */
    fun selectedUsePredictions() {
        // When this flag is supported, isPredictionReady turns false while the title and
        // description are fetched in goToNextStep.
        val isSetAttributesGoToTitleDescriptionEnabled = Feature.SET_ATTRIBUTES_GO_TO_TITLE_DESCRIPTION_OFF.isSupported()
        val state = _viewState.updateAndGet {
            it.copy(
                isPredictionReady = isSetAttributesGoToTitleDescriptionEnabled.not()
            )
        }
        val attributeList = state.selectTypeAttributeList
        // This is a snapshot taken at the click. Selections made after this point are not sent or
        // tracked.
        val allAttributesAreFilled = state.missingAttributesState == MissingAttributesState.NoMissingAttributes

        viewModelScope.launch {
            when (val either = partialUpdateWithAttributes(attributeList)) {
                is Either.Right -> {
                    // Attributes are still partially updated when some are missing. Only the
                    // values matching the initial predictions are forwarded.
                    if (allAttributesAreFilled.not()) {
                        pulseTrackerHelper.track(
                            RecommerceCameraTracking.trackClickedApplyAttributes(
                                itemId = itemId.toString(),
                                predictionId = state.predictionId,
                                category = state.categoryId
                            )
                        )
                        proceedWithDefaultValues()
                    } else {
                        pulseTrackerHelper.track(
                            RecommerceCameraTracking.trackClickedGenerateTitleAndDescription(
                                itemId = itemId.toString(),
                                predictionId = state.predictionId,
                                category = state.categoryId
                            )
                        )
                        goToNextStep()
                    }
                }
                is Either.Left -> {
                    // Replaces the whole state with the snapshot copy, so any state change made
                    // since the click is discarded.
                    _viewState.value = state.copy(state = State.Error(either.value))
                }
            }
        }
    }

    /**
     * Checks if the Use Predictions button should be active by checking if the value of all
     * selectTypeAttributes is set. If the value of all selectTypeAttributes are set, the button
     * should be active
     */
    private fun updateMissingAttributeState() {
        _viewState.update { state ->
            val attributeList = state.selectTypeAttributeList

            val attributesWithNoValue = attributeList.filter { it.value == null }
            val singleMissingAttribute = attributesWithNoValue.singleOrNull()

            val missingAttributesState = when {
                // MissingCondition only when exactly one attribute is empty and it is "condition".
                // Condition plus any other empty attribute gives MissingOtherAttributes.
                singleMissingAttribute != null && singleMissingAttribute.name == conditionName -> MissingAttributesState.MissingCondition

                attributesWithNoValue.isNotNullOrEmpty() -> MissingAttributesState.MissingOtherAttributes

                else -> {
                    trackAiButtonIsVisible()
                    MissingAttributesState.NoMissingAttributes
                }
            }

            state.copy(
                missingAttributesState = missingAttributesState
            )
        }
    }

    /**
     * Is called when the user skips the attributes screen
     * Will skip to the next screen without updating any of the attributes
     */
    fun selectedSkipAttributesScreen() {
        val state = _viewState.value
        pulseTrackerHelper.track(
            RecommerceCameraTracking.trackClickedSkipAttributesScreen(
                itemId = itemId.toString(),
                predictionId = state.predictionId,
                category = state.categoryId
            )
        )
        proceedWithoutUpdatingAttributes()
    }

    /**
     * Is propagated when the user clicks on the error try again button
     */
    fun onRetryClicked() {
        _viewState.update { it.copy(state = State.Loading) }
        viewModelScope.launch {
            when (val either = getAdUseCase.getAd(itemId)) {
                is Either.Right -> {
                    // Fetching the ad first only gates the retry; getAttributesAndCategory then
                    // loads again in its own coroutine with its own timeout.
                    getAttributesAndCategory()
                }
                is Either.Left -> _viewState.update { it.copy(state = State.Error(either.value)) }
            }
        }
    }

    /**
     * retrieve title and description prediction and use this when partial updating
     */
    private suspend fun getAndUpdateWithTitleAndDescription() {
        _viewState.update {
            it.copy(state = State.Loading)
        }

        val overriddenPrediction = mutableMapOf<String, Any?>()
        // A timeout and a missing title or description are caught. In those cases or on a Left
        // result the map stays empty and the flow still proceeds with the attribute predictions alone.
        try {
            withTimeout(10_000L) {
                val either = getTitleAndDescriptionPredictionUseCase.get(itemId)

                if (either is Either.Right) {
                    val result = either.value
                    val title = result.title
                    val description = result.description

                    // InvalidObjectException is caught below, so proceedWithDefaultValues is
                    // still reached without the title and description.
                    if (title == null || description == null) {
                        throw InvalidObjectException("missing title and/or description")
                    }

                    titleAndDescriptionPartialUpdateUseCase.partialUpdateWithTitleAndDescription(title, description)

                    overriddenPrediction["title"] = result.title
                    overriddenPrediction["description"] = result.description
                }
            }
        } catch (e: TimeoutCancellationException) {
            AssertUtils.sendFromAdInsertSellerExperienceTorget(e)
            _viewState.update { it.copy(state = State.Error(e)) }
        } catch (e: InvalidObjectException) {
            AssertUtils.sendFromAdInsertSellerExperienceTorget(e)
        }

        proceedWithDefaultValues(overriddenPrediction)
    }

    /**
     * Should be called when top bar back icon is selected.
     */
    fun goBack(context: Context) {
        getNavigator(context).goBack(context)
    }

    /**
     * Proceeds to the next step
     */
    private suspend fun goToNextStep() {
        // Supported means the title and description prediction step runs before proceeding.
        val isGoToTitleDescriptionEnabled = Feature.SET_ATTRIBUTES_GO_TO_TITLE_DESCRIPTION_OFF.isSupported()
        if (isGoToTitleDescriptionEnabled.not()) {
            proceedWithDefaultValues()
        } else {
            getAndUpdateWithTitleAndDescription()
        }
    }

    /**
     * Propagates a Proceed navigation event without updating any attributes
     */
    private fun proceedWithoutUpdatingAttributes() {
        _navigationEvent.tryEmit(Proceed(itemId))
    }

    /**
     * Add updated values to a map and proceed
     */
    private fun proceedWithDefaultValues(additionalValues: Map<String, Any?>? = null) {
        var overriddenPrediction: Map<String, Any?> = getIntactPredictions()

        if (additionalValues != null) {
            // The map on the right wins on duplicate keys, so an intact attribute prediction
            // overrides an entry of the same name from additionalValues. For example, {"title" to
            // "a"} + {"title" to 7} gives {"title" to 7}.
            overriddenPrediction = additionalValues + overriddenPrediction
        }

        // The navigation event gets its own mutable copy of the map; its values are set ones.
        @Suppress("UNCHECKED_CAST")
        _navigationEvent.tryEmit(Proceed(itemId, overriddenPrediction.toMutableMap() as MutableMap<String, Any>))
    }

    /**
     * Store all the predictions that has an initial value from the backend
     */
    private fun setInitialPrediction() {
        // Only attributes with a value count as predictions. A duplicate name keeps the last one.
        val initialAttributes = _viewState.value.selectTypeAttributeList
            .filter { it.value != null }
            .associateBy(SelectTypeAttribute::name)

        initialAttributePrediction = initialAttributes
    }

    /**
     * makes a partial update with chosen attributes
     * @param attributeList list of prepopulated ad attributes
     * @return [Either] with left as [Throwable] and right as [ItemResult]
     */
    private suspend fun partialUpdateWithAttributes(attributeList: List<SelectTypeAttribute>): Either<Throwable, ItemResult> {
        // An empty list never reaches the use case. The Left it returns puts
        // selectedUsePredictions into the Error state.
        return if (attributeList.isNotEmpty()) {
            attributePartialUpdateUseCase.partialUpdateWithAttributes(attributeList)
        } else {
            Either.Left(Throwable("attribute list is empty"))
        }
    }

    /**
     * Gather all initial attributes that has not changed
     */
    private fun getIntactPredictions(): Map<String, Any> {
        val chosenAttributes = _viewState.value.selectTypeAttributeList
            .filter { it.value != null }
            .associateBy(SelectTypeAttribute::name)

        // The whole attribute is compared with its initial copy, so any changed field drops it.
        // Before setInitialPrediction runs, the lookup is null and no attribute counts as intact.
        // Example: initial color=red, user picks blue, so color is left out; untouched size=M
        // gives "size" to M's id.
        val intactAttributes = chosenAttributes
            .filter { initialAttributePrediction?.get(it.key) == it.value }
            .values

        return intactAttributes
            .mapNotNull { attribute ->
                attribute.value?.id?.let { id -> attribute.name to id }
            }
            .toMap()
    }

    /**
     * Tracks event when attribute prediction screen is shown
     */
    fun trackViewAttributesPrediction() {
        pulseTrackerHelper.track(
            RecommerceCameraTracking.trackAttributeScreenViewed(
                itemId = itemId.toString(),
                category = _viewState.value.categoryId
            )
        )
    }

    /**
     * Tracks event when AI button is displayed
     */
    fun trackAiButtonIsVisible() {
        pulseTrackerHelper.track(
            RecommerceCameraTracking.trackGenerateTitleAndDescriptionBecomesActive(
                itemId = itemId.toString(),
                category = _viewState.value.categoryId
            )
        )
    }

    companion object {
        const val conditionName = "condition"
    }
}

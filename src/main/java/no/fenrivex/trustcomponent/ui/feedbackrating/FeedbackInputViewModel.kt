/*
 * Keeps the state of a feedback rating screen in a StateFlow that starts as Loading. On creation
 * and on Reload it fetches the questions for the trade and turns them into FeedbackInputData or
 * Error. UI events arrive through onEvent: answer and text edits copy the current
 * FeedbackInputData and do nothing in any other state. Submitting sets Loading, sends the answers
 * and free text through the repository, and ends in a success state or a failure state that
 * carries the submitted inputs. The onboarding flag is stored in user preferences.
 */
package no.fenrivex.trustcomponent.ui.feedbackrating

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.authdata.LoginState
import no.fenrivex.storage.UserPreferences
import no.fenrivex.trustcomponent.model.toInputStepItems
import no.fenrivex.trustcomponent.ui.feedbackrating.model.Answer
import no.fenrivex.trustcomponent.ui.feedbackrating.model.AnswersList
import no.fenrivex.trustcomponent.ui.feedbackrating.model.QuestionItem

/**
 * Read with a default of true, so onboarding shows until CloseOnboarding writes false.
 */
private const val PREF_KEY_SHOW_ONBOARDING = "feedback_input_show_onboarding"

/**
 * Every Answer records this as its maximum; the rating itself is not checked against it here.
 */
private const val MAX_RATING = 4

internal class FeedbackInputViewModel(
    private val feedbackInputRepository: FeedbackInputRepository,
    private val userPreferences: UserPreferences,
    private val tradeId: String,
    internal val loginState: LoginState,
    private val pulseTrackerHelper: PulseTrackerHelper,
) : ViewModel() {
    /**
     * Each fetch and submit sets this back to Loading before calling the repository.
     */
    private val _state = MutableStateFlow<FeedbackInputViewState>(Loading)
    val state: StateFlow<FeedbackInputViewState> = _state.asStateFlow()

    init {
        viewModelScope.launch {
            getFeedbackInputData(tradeId)
        }
    }

    fun onEvent(event: FeedbackInputAction) {
        when (event) {
            is FeedbackInputAction.Track -> {
                pulseTrackerHelper.track(event.event)
            }

            // The preference is written even when the state is not FeedbackInputData; only the
            // in-memory copy depends on the current state.
            FeedbackInputAction.CloseOnboarding -> {
                userPreferences.setBoolean(PREF_KEY_SHOW_ONBOARDING, false)
                (_state.value as? FeedbackInputData)?.copy(showOnboarding = false)?.let {
                    _state.value = it
                }
            }

            FeedbackInputAction.Reload -> {
                // Earlier loads that are still running are not cancelled, so whichever finishes
                // last sets the state.
                viewModelScope.launch {
                    getFeedbackInputData(tradeId)
                }
            }

            is FeedbackInputAction.SetAnswer -> {
                (_state.value as? FeedbackInputData)?.let { currentState ->
                    val currentAnswers = currentState.answers.toMutableMap()
                    // Answers are keyed by question id. Rating question q1 with 3 and then 2
                    // leaves one entry, Answer(q1, 2, 4).
                    currentAnswers[event.questionId] = Answer(
                        event.questionId,
                        event.rating,
                        MAX_RATING,
                    )
                    // A fresh immutable map goes into the copy. StateFlow emits only when the new
                    // state is not equal to the old one.
                    _state.value = currentState.copy(answers = currentAnswers.toMap())
                }
            }

            is FeedbackInputAction.SubmitFeedback -> {
                viewModelScope.launch {
                    // Uses the answers and text carried by the event, not those held in the
                    // current state.
                    submitFeedback(
                        feedbackKey = event.feedbackKey,
                        answers = event.answers,
                        textReview = event.textReview,
                        isRoleBuyer = event.isRoleBuyer,
                        trackingData = event.trackingData,
                    )
                }
            }

            is FeedbackInputAction.UpdateTextReview -> {
                (_state.value as? FeedbackInputData)?.let { currentState ->
                    _state.value = currentState.copy(textReview = event.text)
                }
            }

            is NavigationAction -> {
                // just observing
            }
        }
    }

    private suspend fun submitFeedback(
        feedbackKey: String,
        answers: Map<String, Answer>,
        textReview: String,
        isRoleBuyer: Boolean,
        trackingData: Map<String, String?>,
    ) {
        // While the send runs, the state is not FeedbackInputData, so SetAnswer and
        // UpdateTextReview events are dropped.
        _state.value = Loading
        // Only the map's values are sent, in the map's iteration order; the keys duplicate each
        // Answer's question id.
        val list = answers.values.toList()
        val result = feedbackInputRepository.sendAnswers(
            feedbackKey = feedbackKey,
            answers = AnswersList(
                answers = list,
                freeTextAnswer = textReview,
            ),
        )
        // A Result is either a success or a failure, so exactly one of this block and the one
        // below sets the final state.
        if (result.isSuccess) {
            _state.value = FeedbackSubmissionSuccessful(
                isRoleBuyer = isRoleBuyer,
                trackingData = trackingData,
            )
        }
        val error = result.exceptionOrNull()
        if (error != null) {
            _state.value = FeedbackSubmissionFailed(
                error = error,
                feedbackKey = feedbackKey,
                answers = answers,
                textReview = textReview,
                trackingData = trackingData,
                isRoleBuyer = isRoleBuyer,
            )
        }
    }

    private suspend fun getFeedbackInputData(tradeId: String) {
        _state.value = Loading
        val result = feedbackInputRepository.getQuestions(tradeId)
        if (result.isSuccess) {
            // getOrThrow cannot throw here because isSuccess was checked above.
            val feedbackInputDto = result.getOrThrow()
            val htmlElement = feedbackInputDto.tracking?.position
            val inputStepItems = feedbackInputDto.toInputStepItems()
            val adId = feedbackInputDto.adId()
            val isRoleBuyer = feedbackInputDto.isRoleBuyer()
            // An empty step list gives null from firstOrNull, which also counts as invalid and
            // leads to the Error state.
            val isValidData = inputStepItems.firstOrNull() is QuestionItem
            if (isValidData) {
                val showOnboarding = userPreferences.getBoolean(PREF_KEY_SHOW_ONBOARDING, true)
                val feedbackKey = feedbackInputDto.feedbackKey
                // Either value may be null, since tracking is optional and adId's result is stored
                // as it is.
                val trackingData = mapOf(
                    "position" to htmlElement,
                    "itemId" to adId,
                )
                _state.value = FeedbackInputData(
                    showOnboarding = showOnboarding,
                    feedbackKey = feedbackKey,
                    inputStepItems = inputStepItems,
                    isRoleBuyer = isRoleBuyer,
                    trackingData = trackingData,
                )
            } else {
                _state.value = Error(IllegalStateException("Invalid question list"))
            }
        } else {
            // The fallback exception is used only if a failed result carries no exception.
            _state.value = Error(result.exceptionOrNull() ?: Exception("Unknown error"))
        }
    }
}

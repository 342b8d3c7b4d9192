/*
 * Fetches structured title suggestions for a typed title and saves the chosen one on an employment
 * through SalaryRepository. Suggestions land in state. A blank choice goes out on validationEvent
 * without any request. A successful save emits ApiValidate on navigationEvent. A failure of either
 * call replaces state with Error, so a failed save also hides the shown suggestions.
 */
package no.fenrivex.android.candidateprofile.salary.jobtitlecheck

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.android.log.NmpLog
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import no.fenrivex.android.candidateprofile.salary.data.SalaryRepository
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent
import no.fenrivex.ui.components.compose.result.State

/**
 * A one-shot event telling the view that Next was pressed with no title chosen.
 */
sealed interface JobTitleValidationEvent {
    data object ErrorMessage : JobTitleValidationEvent
}

/**
 * Requests the view collects from navigationEvent.
 */
sealed interface NavigationEvents {
    data object BackNavigation : NavigationEvents

    /** The structured title was saved on the employment. */
    data class ApiValidate(val structuredTitle: String?) : NavigationEvents
}

/**
 * The salary flow's job title check: the structured titles that the entered title may be, one of which is saved on
 * the employment; an empty choice is refused.
 */
class JobTitleCheckViewModel(
    private val salaryRepository: SalaryRepository,
    private val pulseTrackerHelper: PulseTrackerHelper,
) : ViewModel() {
    /**
     * Stays Loading until the first suggestions arrive. Later fetches don't reset it, so the
     * previous list stays visible until a new result replaces it.
     */
    private val _state = MutableStateFlow<State<List<String>>>(State.Loading)
    val state: StateFlow<State<List<String>>> = _state

    /**
     * Neither event flow replays, so events emitted while the view isn't collecting are dropped.
     */
    private val _validationEvent = MutableSharedFlow<JobTitleValidationEvent>(extraBufferCapacity = 1)
    val validationEvent: SharedFlow<JobTitleValidationEvent> = _validationEvent

    private val _navigationEvent = MutableSharedFlow<NavigationEvents>(extraBufferCapacity = 1)
    val navigationEvent: SharedFlow<NavigationEvents> = _navigationEvent

    /**
     * Each call starts its own coroutine, and state holds whichever result arrives last.
     */
    fun getJobTitleSuggestions(title: String) {
        viewModelScope.launch {
            salaryRepository.getJobTitleSuggestions(title).fold(
                ifLeft = {
                    NmpLog.e(this, it)
                    _state.value = State.Error(it)
                },
                ifRight = { _state.value = State.Success(it) },
            )
        }
    }

    /**
     * isBlank also rejects whitespace-only input such as "  ". tryEmit doesn't suspend, so this
     * can be called straight from a click handler.
     */
    fun validateInput(structuredTitle: String, id: Long) {
        if (structuredTitle.isBlank()) {
            _validationEvent.tryEmit(JobTitleValidationEvent.ErrorMessage)
            return
        }
        viewModelScope.launch {
            // On success, the navigation event carries the structuredTitle from the response,
            // which may be null, not the string that was passed in.
            salaryRepository.saveStructuredTitle(id, structuredTitle).fold(
                ifLeft = {
                    NmpLog.e(this, it)
                    _state.value = State.Error(it)
                },
                ifRight = { _navigationEvent.emit(NavigationEvents.ApiValidate(it.structuredTitle)) },
            )
        }
    }

    /** Tracks that Next was pressed with no title chosen. */
    fun sendError() = pulseTrackerHelper.track(
        PulseEvent.clickObject(
            intent = PulseIntent.Open,
            title = "Salary job title check",
            eventObject = PulseEvent.EventObject(name = "No job title chosen", elementType = "Button"),
        ).withVertical(PulseVerticalHelper.Job.job),
    )
}

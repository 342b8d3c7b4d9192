/*
 * Holds the next role form as Compose state, loads what the job profile already has into it and
 * saves it back. getExistingProfileData sets the onboarding flag and prefills title, type and
 * location, and onEvent applies edits and handles Submit. submit checks the title, saves role and
 * type and, outside the onboarding, a non-blank location, then tracks and emits one navigation
 * event. A private loading flag covers both the load and the save. updateEmailToggle sends the
 * e-mail choice on its own path and skips a value already sent.
 */
package no.fenrivex.android.candidateprofile.onboarding.nextrole

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.android.log.NmpLog
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.data.ChipItem
import no.fenrivex.android.candidateprofile.data.EmploymentType
import no.fenrivex.android.candidateprofile.onboarding.data.OnboardingRepository
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent
import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState
import no.fenrivex.android.ui.snackbar.FinnSnackbarType
import no.fenrivex.android.ui.snackbar.FinnSnackbarVisuals
import no.fenrivex.android.util.ResourceProvider

/** A form field's value (the title or the location) and its error. */
data class FormValidationState(
    val requiresValidation: Boolean = false,
    val errorMessage: String? = null,
    val title: String = "",
    val location: String = "",
)

/**
 * The next role form. title starts with requiresValidation set, so submit demands it, while
 * location does not. type starts as FULL_TIME and stays so when the profile has none.
 */
data class NextRoleState(
    val topTitle: String = "",
    val isOnboarding: Boolean = false,
    val title: FormValidationState = FormValidationState(requiresValidation = true),
    val type: EmploymentType = EmploymentType.FULL_TIME,
    val location: FormValidationState = FormValidationState(),
    val showLocation: Boolean = true,
    val isEmailToggleActive: Boolean = false,
)

/**
 * The form's inputs: three edits and the button press, all handled by onEvent.
 */
sealed interface NextRoleEvent {
    data class TitleChanged(val title: String) : NextRoleEvent

    data class TypeChanged(val type: EmploymentType) : NextRoleEvent

    data class LocationChange(val location: String) : NextRoleEvent

    data object Submit : NextRoleEvent
}

/**
 * The next role the user wants: its title and type, and outside the onboarding its place; they are read from and
 * saved to the job profile. A next role needs a title.
 */
class NextRoleViewModel(
    private val onboardingRepository: OnboardingRepository,
    private val resourceProvider: ResourceProvider,
    private val pulseTrackerHelper: PulseTrackerHelper,
) : ViewModel() {
    /**
     * Replaced by copies from the load, the edits and a failed title check.
     */
    val nextRoleState = mutableStateOf(NextRoleState())
    val snackbarHostState = FinnSnackbarHostState()
    /**
     * Compose state, so a composable that reads isLoading() is redrawn when the flag changes.
     */
    private var loading by mutableStateOf(false)

    /**
     * No replay, so an event emitted with no collector is lost; the buffer of one lets emit return
     * without waiting.
     */
    private val _navigationEvent = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val navigationEvent: SharedFlow<Unit> = _navigationEvent

    /** The last e-mail choice sent, so that the view's repeated turning on sends it once. */
    private var emailToggleSent: Boolean? = null

    fun isLoading(): Boolean = loading

    fun getExistingProfileData(isOnboarding: Boolean) {
        // Set before the load starts, so submit sees the flag even if the load fails.
        nextRoleState.value = nextRoleState.value.copy(isOnboarding = isOnboarding)
        loading = true
        viewModelScope.launch {
            // Only the first entry of each profile list is used: roles "Developer" and "Tester"
            // give the title "Developer". A missing profile or list gives an empty title or
            // location and keeps the current type. The state is read again when the result
            // arrives, so these three fields replace anything typed while loading, and the other
            // values are kept.
            onboardingRepository.getProfileData().fold(
                ifLeft = { NmpLog.e(this, it) },
                ifRight = { details ->
                    val profile = details.data?.profile
                    val state = nextRoleState.value
                    nextRoleState.value = state.copy(
                        title = state.title.copy(title = profile?.preferredRoles?.firstOrNull()?.title.orEmpty()),
                        type = profile?.preferredRoleTypes?.firstOrNull()?.type ?: state.type,
                        location = state.location.copy(location = profile?.preferredLocations?.firstOrNull()?.name.orEmpty()),
                    )
                },
            )
            // Reached after either branch, so loading also ends on failure.
            loading = false
        }
    }

    fun onEvent(event: NextRoleEvent) {
        // Read once; each branch writes a copy of this snapshot, and a new title also clears any
        // earlier error message.
        val state = nextRoleState.value
        when (event) {
            is NextRoleEvent.TitleChanged -> nextRoleState.value = state.copy(title = state.title.copy(title = event.title, errorMessage = null))
            is NextRoleEvent.TypeChanged -> nextRoleState.value = state.copy(type = event.type)
            is NextRoleEvent.LocationChange -> nextRoleState.value = state.copy(location = state.location.copy(location = event.location))
            // submit works on the state as it was when the button was pressed.
            NextRoleEvent.Submit -> submit(state)
        }
    }

    /** Turns the job suggestions by e-mail on or off; a choice already sent is not sent again. */
    fun updateEmailToggle(isChecked: Boolean) {
        // emailToggleSent starts null, so the first call always sends; calls with true, true,
        // false send true and then false.
        if (emailToggleSent == isChecked) return
        // Recorded before the request runs, and a failed request is only logged.
        emailToggleSent = isChecked
        viewModelScope.launch {
            onboardingRepository.updateEmailToggle(isChecked).onLeft { NmpLog.e(this, it) }
        }
    }

    private fun submit(state: NextRoleState) {
        // Only the title is checked. On a blank title the error goes both into the title field and
        // into a snackbar, and loading is not touched.
        if (state.title.requiresValidation && state.title.title.isBlank()) {
            val message = resourceProvider.getString(R.string.next_role_employment_autocomplete_subtext_error)
            nextRoleState.value = state.copy(title = state.title.copy(errorMessage = message))
            viewModelScope.launch { snackbarHostState.showFinnSnackbar(FinnSnackbarVisuals(message, type = FinnSnackbarType.Error)) }
            return
        }
        loading = true
        viewModelScope.launch {
            // The location is saved only outside the onboarding and only when it is not blank.
            val location = state.location.location.takeIf { !state.isOnboarding && it.isNotBlank() }
            // The location is sent only after roles and type are saved. Its own result is not
            // looked at: saved holds the roles and type result alone, and that result decides what
            // follows.
            val saved = onboardingRepository.savePreferredRolesAndTypes(listOf(state.title.title), state.type).onRight {
                if (location != null) onboardingRepository.saveLocations(listOf(ChipItem(name = location)))
            }
            // Cleared before the outcome is handled, on success and failure alike.
            loading = false
            // A failure is only logged and the user stays on the form. Success tracks a click
            // event with the job vertical and then emits the navigation event.
            saved.fold(
                ifLeft = { NmpLog.e(this, it) },
                ifRight = {
                    pulseTrackerHelper.track(
                        PulseEvent.clickObject(
                            intent = PulseIntent.Open,
                            title = "Next role",
                            eventObject = PulseEvent.EventObject(name = "Save next role", elementType = "Button"),
                        ).withVertical(PulseVerticalHelper.Job.job),
                    )
                    _navigationEvent.emit(Unit)
                },
            )
        }
    }
}

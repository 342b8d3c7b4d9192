/*
 * Loads the job profile and its settings for the page and applies the page's changes to them.
 * getProfileData and refreshProfileData share loadProfile and differ only in what they show
 * meanwhile. The first resets state to Loading, and the second keeps the current state and raises
 * isRefreshing. Settings live in a Compose state map that updateSetting patches after the server
 * accepts a change, and a successful delete is signalled on navigationEvent.
 */
package no.fenrivex.android.candidateprofile.jobprofile

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.android.log.NmpLog
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import no.fenrivex.android.candidateprofile.data.JobProfileRepository
import no.fenrivex.android.candidateprofile.data.Profile
import no.fenrivex.android.candidateprofile.data.SettingType
import no.fenrivex.android.candidateprofile.jobprofile.common.JobProfileTracking
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.ui.components.compose.result.State

/** The new job profile page: the user's profile with its completeness, its settings, and its deletion. */
internal class JobProfileViewModel(
    private val jobProfileRepository: JobProfileRepository,
    private val pulseTrackerHelper: PulseTrackerHelper,
) : ViewModel() {
    /**
     * Starts as Loading, so the page shows loading until the first load completes, even before
     * getProfileData is called.
     */
    private val _state = MutableStateFlow<State<Profile?>>(State.Loading)
    val state: StateFlow<State<Profile?>> = _state

    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing

    /** Emits once the profile is deleted; the page then leaves for the job market front. */
    private val _navigationEvent = MutableSharedFlow<Unit>()
    /**
     * With no buffer, emit waits for active collectors, and the event is lost if the page isn't
     * collecting at that moment.
     */
    val navigationEvent: SharedFlow<Unit> = _navigationEvent

    /**
     * Maps each setting type to whether it is active; empty until the first settings load
     * succeeds.
     */
    val profileSettings = mutableStateOf<Map<SettingType, Boolean>>(emptyMap())

    fun trackJobProfilePageView() = pulseTrackerHelper.track(JobProfileTracking.trackJobProfilePageView())

    fun trackJobProfileSettingsPageView() = pulseTrackerHelper.track(JobProfileTracking.trackJobProfileSettingsPageView())

    fun getProfileData() {
        _state.value = State.Loading
        viewModelScope.launch { loadProfile() }
    }

    /** Reloads the profile and its settings while the current profile stays shown. */
    fun refreshProfileData() {
        viewModelScope.launch {
            _isRefreshing.value = true
            loadProfile()
            // Reset only after loadProfile returns, which covers both the profile and the settings
            // requests.
            _isRefreshing.value = false
        }
    }

    private suspend fun loadProfile() {
        // A successful response with no profile inside becomes Success(null), not an error.
        _state.value = jobProfileRepository.getProfileData().fold(
            ifLeft = {
                NmpLog.e(this, it)
                State.Error(it)
            },
            ifRight = { State.Success(it.data?.profile) },
        )
        // Settings load after the profile even when the profile request failed, and a failed
        // settings request keeps the previous map. Entries without a type are dropped and a
        // missing isActive counts as false, e.g. [(RECOMMENDATION_EMAIL, null), (null, true)]
        // becomes {RECOMMENDATION_EMAIL: false}.
        jobProfileRepository.getProfileSettings().fold(
            ifLeft = { NmpLog.e(this, it) },
            ifRight = { settings ->
                profileSettings.value = settings.data?.settings.orEmpty()
                    .mapNotNull { setting -> setting.settingType?.let { it to (setting.isActive == true) } }
                    .toMap()
            },
        )
    }

    fun updateSetting(type: SettingType, enabled: Boolean) {
        viewModelScope.launch {
            // On success only this type's entry is replaced; on failure the map is unchanged, so
            // the switch keeps its old position.
            jobProfileRepository.updateSetting(type, enabled).fold(
                ifLeft = { NmpLog.e(this, it) },
                ifRight = { profileSettings.value = profileSettings.value + (type to enabled) },
            )
        }
    }

    fun deleteJobProfile() {
        viewModelScope.launch {
            // A failed delete is only logged, and no event is emitted.
            jobProfileRepository.deleteProfile().fold(
                ifLeft = { NmpLog.e(this, it) },
                ifRight = { _navigationEvent.emit(Unit) },
            )
        }
    }
}

/*
 * Holds the state for a screen that lists suggested roles, lets the user pick among them under a
 * cap of MAX_ROLES, and saves the choice. On creation it records a page view, then loads suggested
 * roles within a timeout. On timeout or error it falls back to roles cached in the session store.
 * On success it also fetches the already preferred titles to compute the initial selection and the
 * limit warning. Continuing saves the selection within a timeout, clears the session store on
 * success and emits a one-shot navigation event.
 */
package no.fenrivex.android.candidateprofile.jobcompass.results

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import com.oblera.nmp.android.log.NmpLog
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import no.fenrivex.android.candidateprofile.jobcompass.common.JobCompassTracking
import no.fenrivex.android.candidateprofile.jobcompass.data.JobCompassRepository
import no.fenrivex.android.candidateprofile.jobcompass.data.JobCompassSessionStore
import no.fenrivex.android.candidateprofile.jobcompass.data.JobCompassSuggestedRole
import no.fenrivex.android.track.PulseTrackerHelper

internal class JobCompassResultsViewModel(
    private val repository: JobCompassRepository,
    private val sessionStore: JobCompassSessionStore,
    private val pulseTrackerHelper: PulseTrackerHelper
) : ViewModel() {

    /**
     * Starts from the session cache, so cached roles show while loading runs.
     */
    var suggestedRoles by mutableStateOf(sessionStore.suggestedRoles)
        private set

    var isInitialLoading by mutableStateOf(true)
        private set

    /**
     * Every valid cached title starts selected; the load result replaces this set.
     */
    var selectedRoleTitles by mutableStateOf(suggestedRoles.validTitles().toSet())
        private set

    var isSaving by mutableStateOf(false)
        private set

    var saveError by mutableStateOf(false)
        private set

    var showPreferredRolesLimitWarning by mutableStateOf(false)
        private set

    var selectedAspirations by mutableStateOf(sessionStore.aspirations)
        private set

    var selectedOpenness by mutableStateOf(sessionStore.openness)
        private set

    /**
     * Stays empty until getPreferredRoleTitles succeeds, so on the fallback paths the limit check
     * counts only selected titles.
     */
    private var existingPreferredRoleTitles: Set<String> = emptySet()

    /**
     * With no replay and one buffered slot that drops the oldest, tryEmit never fails, but a
     * collector that subscribes after the emit misses it.
     */
    private val _navigationEvent = MutableSharedFlow<Boolean>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val navigationEvent: SharedFlow<Boolean> = _navigationEvent.asSharedFlow()

    init {
        pulseTrackerHelper.track(
            JobCompassTracking.trackPageView(JobCompassTracking.PageView.RESULTS)
        )
        // The init block sits after the state properties because loading writes to them.
        loadSuggestedRoles()
    }

    fun toggleRole(title: String) {
        val isSelecting = title !in selectedRoleTitles

        // Only adding is checked; removing a title is always allowed. When blocked, the selection
        // is left unchanged.
        if (isSelecting && !canAddMoreRoles()) {
            showPreferredRolesLimitWarning = true
            return
        }

        pulseTrackerHelper.track(JobCompassTracking.trackRoleToggleClick(select = isSelecting))
        selectedRoleTitles = if (isSelecting) {
            selectedRoleTitles + title
        } else {
            selectedRoleTitles - title
        }
        // Changing the selection hides any earlier save failure.
        saveError = false
    }

    fun onContinue() {
        // Ignores repeat taps while a save is in flight.
        if (isSaving) return
        isSaving = true
        saveError = false

        viewModelScope.launch {
            val allSuggestedTitles = suggestedRoles.validTitles()
            // A null result here means the save did not finish within the timeout and was
            // cancelled.
            val saveResult = withTimeoutOrNull(SAVE_TIMEOUT_MS) {
                repository.saveSelectedSuggestedRoles(
                    selectedSuggestedRoleTitles = selectedRoleTitles.toList(),
                    allSuggestedRoleTitles = allSuggestedTitles
                )
            }

            when (saveResult) {
                null -> {
                    isSaving = false
                    saveError = true
                }

                is Either.Left -> {
                    NmpLog.e(this, saveResult.value)
                    isSaving = false
                    saveError = true
                }

                is Either.Right -> {
                    // The session is cleared before navigating, so a later visit starts fresh.
                    sessionStore.clear()
                    isSaving = false
                    _navigationEvent.tryEmit(true)
                }
            }
        }
    }

    private fun loadSuggestedRoles() {
        // Copies choices made on earlier steps from the session store.
        selectedOpenness = sessionStore.openness
        selectedAspirations = sessionStore.aspirations

        viewModelScope.launch {
            val rolesResult = withTimeoutOrNull(LOAD_TIMEOUT_MS) {
                repository.getSuggestedRoles()
            }

            when (rolesResult) {
                null -> {
                    // Both timeout and error fall back to the cached roles and select all of them,
                    // ignoring the cap.
                    updateCachedRoles(sessionStore.suggestedRoles)
                    isInitialLoading = false
                }

                is Either.Left -> {
                    NmpLog.e(this, rolesResult.value)
                    updateCachedRoles(sessionStore.suggestedRoles)
                    isInitialLoading = false
                }

                is Either.Right -> {
                    // Missing data gives an empty list, which also overwrites the cache.
                    val roles = rolesResult.value.data?.suggestedRoles.orEmpty()
                    sessionStore.suggestedRoles = roles
                    fetchPreferredRolesAndUpdate(roles)
                    // Loading is only cleared after the preferred-titles call returns, and that
                    // call runs outside the timeout.
                    isInitialLoading = false
                }
            }
        }
    }

    private suspend fun fetchPreferredRolesAndUpdate(roles: List<JobCompassSuggestedRole>) {
        when (val preferredResult = repository.getPreferredRoleTitles()) {
            is Either.Left -> {
                // A failure is treated as having no preferred titles, which selects every
                // suggested title.
                updateRoles(roles, emptySet())
            }

            is Either.Right -> {
                updateRoles(roles, preferredResult.value.toSet())
            }
        }
    }

    private fun updateCachedRoles(roles: List<JobCompassSuggestedRole>) {
        suggestedRoles = roles
        selectedRoleTitles = roles.validTitles().toSet()
        showPreferredRolesLimitWarning = false
    }

    private fun updateRoles(roles: List<JobCompassSuggestedRole>, existingTitles: Set<String>) {
        existingPreferredRoleTitles = existingTitles
        suggestedRoles = roles
        val suggestedTitles = roles.validTitles()
        val suggestedTitleSet = suggestedTitles.toSet()
        selectedRoleTitles = computeInitialSelectedRoles(
            suggestedTitles = suggestedTitles,
            suggestedTitleSet = suggestedTitleSet,
            existingTitles = existingPreferredRoleTitles
        )
        showPreferredRolesLimitWarning = shouldShowPreferredRoleLimitWarning(
            suggestedTitleSet = suggestedTitleSet,
            existingTitles = existingPreferredRoleTitles
        )
    }

    private fun canAddMoreRoles(): Boolean {
        val suggestedTitleSet = suggestedRoles.validTitles().toSet()
        // Example: preferred {A,B,C,X} and suggested {A,D} give 3 preferred-only titles; with 2
        // selected, 3+2=5 < 6, so one more can be added.
        val existingOnlyCount = (existingPreferredRoleTitles - suggestedTitleSet).size
        return existingOnlyCount + selectedRoleTitles.size < MAX_ROLES
    }

    private fun computeInitialSelectedRoles(
        suggestedTitles: List<String>,
        suggestedTitleSet: Set<String>,
        existingTitles: Set<String>
    ): Set<String> {
        // With no preferred titles, all suggestions are selected with no cap.
        if (existingTitles.isEmpty()) return suggestedTitleSet

        val maxSelectableSuggestedCount = maxSelectableSuggestedCount(suggestedTitleSet, existingTitles)

        // The first pass keeps suggestions that are already preferred, in suggestion order, up to
        // the cap. The second pass fills the remaining slots with the other suggestions. Example:
        // preferred {A,X,Y,Z} and suggestions [B,A,C,D,E] give a cap of 6-3=3, so the first pass
        // adds A and the second adds B and C.
        return buildSet {
            suggestedTitles
                .asSequence()
                .filter(existingTitles::contains)
                .take(maxSelectableSuggestedCount)
                .forEach(::add)

            suggestedTitles
                .asSequence()
                .filter { it !in this }
                .take((maxSelectableSuggestedCount - size).coerceAtLeast(0))
                .forEach(::add)
        }
    }

    private fun maxSelectableSuggestedCount(
        suggestedTitleSet: Set<String>,
        existingTitles: Set<String>
    ): Int {
        val existingOnlyCount = (existingTitles - suggestedTitleSet).size
        // More preferred-only titles than MAX_ROLES yields zero rather than a negative cap.
        return (MAX_ROLES - existingOnlyCount).coerceAtLeast(0)
    }

    // True when the combined distinct existing and suggested titles exceed the role limit
    private fun shouldShowPreferredRoleLimitWarning(
        suggestedTitleSet: Set<String>,
        existingTitles: Set<String>
    ): Boolean {
        if (existingTitles.isEmpty()) return false
        // Example: {A,X,Y,Z} plus {A,B,C,D,E} is 8 distinct titles, which is more than 6, so the
        // warning shows.
        return (existingTitles + suggestedTitleSet).size > MAX_ROLES
    }

    /**
     * Drops null and blank titles. Duplicates stay in the list but collapse once turned into sets.
     */
    private fun List<JobCompassSuggestedRole>.validTitles(): List<String> =
        mapNotNull { it.title }.filter { it.isNotBlank() }

    companion object {
        /**
         * Both timeouts are in milliseconds.
         */
        private const val LOAD_TIMEOUT_MS = 20_000L
        private const val SAVE_TIMEOUT_MS = 30_000L
        private const val MAX_ROLES = 6
    }
}

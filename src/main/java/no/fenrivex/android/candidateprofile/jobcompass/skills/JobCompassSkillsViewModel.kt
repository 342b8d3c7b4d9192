/*
 * Holds the skills step's state as Compose state that the view reads directly: the chosen skills,
 * the suggestions and a save error flag. On creation it loads the profile once and takes its
 * acquired skills as the starting selection. If a job title can be found, it fills the suggestions
 * for that title, and later searches replace them. A successful save is reported as a single true
 * on navigationEvent.
 */
package no.fenrivex.android.candidateprofile.jobcompass.skills

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.android.log.NmpLog
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import no.fenrivex.android.candidateprofile.data.AutoCompleteRepository
import no.fenrivex.android.candidateprofile.data.ChipItem
import no.fenrivex.android.candidateprofile.data.JobProfileRepository

/**
 * The compass's skills step: the profile's skills, suggestions for its latest job title or for
 * what the user types, and the chosen skills saved to the profile on [JobCompassSkillsEvent.Submit].
 */
class JobCompassSkillsViewModel(
    private val jobProfileRepository: JobProfileRepository,
    private val autoCompleteRepository: AutoCompleteRepository,
) : ViewModel() {

    var selectedSkills by mutableStateOf(listOf<ChipItem>())
        private set

    var suggestions by mutableStateOf(listOf<ChipItem>())
        private set

    var hasError by mutableStateOf(false)
        private set

    /**
     * No replay, so a collector that subscribes later doesn't navigate again; one extra slot with
     * drop-oldest lets tryEmit succeed without suspending.
     */
    private val _navigationEvent = MutableSharedFlow<Boolean>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val navigationEvent: SharedFlow<Boolean> = _navigationEvent.asSharedFlow()

    /**
     * Keeps the running search so the next call to search can cancel it.
     */
    private var searchJob: Job? = null

    init {
        // A failed profile load is only logged; the selection and suggestions stay empty.
        viewModelScope.launch {
            jobProfileRepository.getProfileData().fold(
                { NmpLog.e(this, it) },
                { details ->
                    val profile = details.data?.profile
                    selectedSkills = profile?.acquiredSkills.orEmpty()
                    // The current employment is preferred, and without one the first listed
                    // employment is used; with neither, no initial suggestions are fetched.
                    val title = (profile?.currentEmploymentOrNull ?: profile?.employments?.firstOrNull())?.title
                    if (title != null) {
                        autoCompleteRepository.getSkillsSuggestions(title).fold(
                            { NmpLog.e(this, it) },
                            { suggestions = it.items.map { item -> ChipItem(name = item.name, id = item.id) } },
                        )
                    }
                },
            )
        }
    }

    fun search(query: String) {
        // There is no debounce: each call cancels the previous request and starts one for the new
        // query, empty queries included.
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            autoCompleteRepository.getPreferredSkills(query).fold(
                { NmpLog.e(this, it) },
                { suggestions = it.items.map { item -> ChipItem(name = item.name, id = item.id) } },
            )
        }
    }

    /** A suggestion joins the chosen skills; a chosen one is taken out again. */
    fun toggle(skill: ChipItem) {
        // Skills are matched by name only, so a skill with the same name but another id counts as
        // chosen and a tap removes it.
        selectedSkills = if (selectedSkills.any { it.name == skill.name }) {
            selectedSkills.filterNot { it.name == skill.name }
        } else {
            // New skills are appended, so the chosen list keeps the order of tapping.
            selectedSkills + skill
        }
        // Any change of the selection clears a shown save error.
        hasError = false
    }

    fun onEvent(event: JobCompassSkillsEvent) {
        when (event) {
            is JobCompassSkillsEvent.Submit -> viewModelScope.launch {
                // Saves the list carried by the event, taken when Next was tapped, not the current
                // selectedSkills.
                jobProfileRepository.saveAcquiredSkills(event.selectedSkills).fold(
                    {
                        // On failure nothing is emitted, so the step stays and shows its error.
                        hasError = true
                        NmpLog.e(this, it)
                    },
                    { _navigationEvent.tryEmit(true) },
                )
            }
        }
    }
}

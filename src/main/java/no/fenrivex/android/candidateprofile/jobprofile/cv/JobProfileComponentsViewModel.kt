/*
 * Holds the state behind a job-profile and CV editing screen: the loaded profile, its first
 * uploaded file, languages, education levels and autocomplete suggestions. Every public edit calls
 * a repository inside viewModelScope and folds the result, logging failures and reloading on
 * success. Employment and education edits first copy the returned list into the current profile,
 * then run a quiet reload that leaves the state unchanged if it fails. File upload and download
 * hand their URLs to the UI through uploadTrigger and downloadUrlState, and problems are reported
 * through showSnackbar. No edit waits for another, so their results land in whatever order the
 * calls finish.
 */
package no.fenrivex.android.candidateprofile.jobprofile.cv

import android.content.Context
import android.net.Uri
import androidx.compose.material3.SnackbarDuration
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.android.log.NmpLog
import no.fenrivex.ui.components.compose.result.State
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import no.fenrivex.android.candidateprofile.data.AutoCompleteRepository
import no.fenrivex.android.candidateprofile.data.ChipItem
import no.fenrivex.android.candidateprofile.data.CourseOrCertification
import no.fenrivex.android.candidateprofile.data.Education
import no.fenrivex.android.candidateprofile.data.EducationLevels
import no.fenrivex.android.candidateprofile.data.EmploymentType
import no.fenrivex.android.candidateprofile.data.JobProfileRepository
import no.fenrivex.android.candidateprofile.data.LanguageItem
import no.fenrivex.android.candidateprofile.data.LastEmployment
import no.fenrivex.android.candidateprofile.data.LinkItem
import no.fenrivex.android.candidateprofile.data.Profile
import no.fenrivex.android.candidateprofile.data.Settings
import no.fenrivex.android.candidateprofile.jobprofile.common.JobProfileTracking
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState
import no.fenrivex.android.ui.snackbar.FinnSnackbarType
import no.fenrivex.android.ui.snackbar.FinnSnackbarVisuals
import no.fenrivex.android.ui.util.file.FilePickerData
import no.fenrivex.android.util.ResourceProvider
import no.fenrivex.dna.R

/**
 * All data access goes through the two repositories; resourceProvider is used only for the default
 * snackbar text and pulseTrackerHelper only for the two page-view events.
 */
class JobProfileComponentsViewModel(
    private val jobProfileRepository: JobProfileRepository,
    private val autoCompleteRepository: AutoCompleteRepository,
    private val pulseTrackerHelper: PulseTrackerHelper,
    private val resourceProvider: ResourceProvider,
) : ViewModel() {
    /**
     * Data the UI needs to perform the upload itself: the picked file's uri plus the target url
     * and the request headers returned by createUploadUrl.
     */
    data class FileUploadState(
        val uri: Uri,
        val url: String,
        val headersMap: Map<String, String>,
    )
    /**
     * Starts as Loading and stays there until the first refreshProfileData finishes. After that it
     * is Success, possibly with a null profile, or Error.
     */
    private val _state = MutableStateFlow<State<Profile?>>(State.Loading)
    val state: StateFlow<State<Profile?>> = _state
    /**
     * Shared by every call to showSnackbar, which dismisses whatever this host is showing before
     * queueing a new message.
     */
    val snackbarHostState = FinnSnackbarHostState()

    /**
     * fileName and fileId describe only the first file from the metadata response. fileName is
     * also set directly from the picker when an upload starts. fileId is what
     * prepareAndDownloadFile asks a download URL for.
     */
    val fileName = mutableStateOf("")
    val fileId = mutableStateOf("")
    val settings = mutableStateOf<List<Settings>>(emptyList())

    // State for download URL
    data class FileData(
        val fileName: String,
        val downloadUrl: String,
    )

    /**
     * Stays null until createDownloadUrl returns a non-empty URL. Each later successful download
     * replaces it with the newest file name and URL.
     */
    private val _downloadUrlState = MutableStateFlow<FileData?>(null)
    val downloadUrlState: StateFlow<FileData?> = _downloadUrlState

    // Event channel for file uploads
    val uploadTrigger = MutableSharedFlow<FileUploadState>(
        replay = 0,
        extraBufferCapacity = 1,
    )
    /**
     * Replaced as a whole by getLanguages, which the three language edits call instead of
     * reloading the whole profile.
     */
    var languagesList = mutableStateOf<List<LanguageItem>>(emptyList())
    /**
     * A plain list, not Compose state, so reassigning it after loading does not by itself trigger
     * recomposition.
     */
    var educationLevels = mutableListOf<EducationLevels>()
    var isLoading = mutableStateOf(false)
    var isRefreshing = MutableStateFlow(false)
    /**
     * Only getLocationsSuggestion can write this, and the setter is private, so the UI can read it
     * but not change it.
     */
    var locationSuggestions by mutableStateOf(listOf<ChipItem>())
        private set
    var skillSuggestions by mutableStateOf(listOf<ChipItem>())
        private set

    /**
     * Loading starts as soon as the ViewModel is created, so the state begins in Loading with no
     * call from the UI.
     */
    init {
        refreshData()
    }

    /**
     * Launches four independent coroutines and returns at once. A failure in one does not stop the
     * others, and they can finish in any order.
     */
    fun refreshData() {
        getProfileData()
        getLanguages()
        loadEducationLevels()
        getLocationsSuggestion()
    }

    /**
     * The full reload: it shows the loading flag, fetches file metadata too, and may set an Error
     * state. Most edits call this after they succeed.
     */
    fun getProfileData() {
        viewModelScope.launch {
            refreshProfileData(showLoading = true, refreshFileMetadata = true)
        }
    }

    fun updatePersonalDetails(
        name: String,
        email: String,
        phone: String,
    ) {
        viewModelScope.launch {
            // In every fold here, the first lambda handles failure by logging it, and the second
            // runs on success.
            jobProfileRepository.savePersonalDetails(name, email, phone).fold(
                {
                    NmpLog.e(this, it)
                },
                {
                    getProfileData()
                },
            )
        }
    }

    fun updateBio(summary: String) {
        viewModelScope.launch {
            jobProfileRepository.updateBio(summary).fold(
                {
                    NmpLog.e(this, it)
                },
                {
                    getProfileData()
                },
            )
        }
    }

    // Credential Resume
    fun addEmployment(jobDetails: LastEmployment) {
        viewModelScope.launch {
            jobProfileRepository.addEmployment(jobDetails).fold(
                {
                    NmpLog.e(this, it)
                },
                {
                    // The mutation response carries the updated employments list, so the screen
                    // shows it at once. If that part of the response is null, the current list is
                    // kept. Nothing changes unless the state already holds a non-null profile.
                    updateProfile { profile ->
                        profile.copy(employments = it.data?.addEmployment?.employments ?: profile.employments)
                    }

                    // Called directly because this is already inside a coroutine. With showLoading
                    // false, a failed reload leaves the profile that was just updated in place
                    // instead of switching to Error.
                    refreshProfileData(showLoading = false, refreshFileMetadata = false)
                },
            )
        }
    }

    fun updateEmployment(jobDetails: LastEmployment) {
        viewModelScope.launch {
            jobProfileRepository.updateEmployment(jobDetails).fold(
                {
                    NmpLog.e(this, it)
                },
                {
                    // Same optimistic copy-then-quiet-reload pattern as addEmployment, using the
                    // updateEmployment list from the response.
                    updateProfile { profile ->
                        profile.copy(employments = it.data?.updateEmployment?.employments ?: profile.employments)
                    }
                    refreshProfileData(showLoading = false, refreshFileMetadata = false)
                },
            )
        }
    }

    fun deleteEmployment(id: Long) {
        viewModelScope.launch {
            jobProfileRepository.deleteEmployment(id).fold(
                {
                    NmpLog.e(this, it)
                },
                {
                    // The response's employment list after the delete replaces the local one. If
                    // that list is null, the old one is kept until the quiet reload below
                    // finishes.
                    updateProfile { profile ->
                        profile.copy(employments = it.data?.deleteEmployment?.employments ?: profile.employments)
                    }
                    refreshProfileData(showLoading = false, refreshFileMetadata = false)
                },
            )
        }
    }

    fun updateEducationDetails(education: Education) {
        viewModelScope.launch {
            jobProfileRepository.updateEducationDetails(education).fold(
                {
                    NmpLog.e(this, it)
                },
                {
                    // Education edits follow the employment pattern: apply the returned
                    // educations, then reload without the loading flag or file metadata.
                    updateProfile { profile ->
                        profile.copy(educations = it.data?.updateEducation?.educations ?: profile.educations)
                    }
                    refreshProfileData(showLoading = false, refreshFileMetadata = false)
                },
            )
        }
    }

    fun addEducation(education: Education) {
        viewModelScope.launch {
            jobProfileRepository.addEducation(education).fold(
                {
                    NmpLog.e(this, it)
                },
                {
                    updateProfile { profile ->
                        profile.copy(educations = it.data?.addEducation?.educations ?: profile.educations)
                    }
                    refreshProfileData(showLoading = false, refreshFileMetadata = false)
                },
            )
        }
    }

    fun deleteEducation(id: Int) {
        viewModelScope.launch {
            jobProfileRepository.deleteEducation(id).fold(
                {
                    NmpLog.e(this, it)
                },
                {
                    // The deleteEducation response list replaces educations, falling back to the
                    // current list when it is null.
                    updateProfile { profile ->
                        profile.copy(educations = it.data?.deleteEducation?.educations ?: profile.educations)
                    }
                    refreshProfileData(showLoading = false, refreshFileMetadata = false)
                },
            )
        }
    }

    // Preferred role

    fun savePreferredSkills(skills: List<ChipItem>) {
        // Unlike the employment edits, this waits for a full reload before the screen shows the
        // saved skills.
        viewModelScope.launch {
            jobProfileRepository.saveSkills(skills).fold(
                {
                    NmpLog.e(this, it)
                },
                {
                    getProfileData()
                },
            )
        }
    }

    fun saveLocations(locations: List<ChipItem>) {
        viewModelScope.launch {
            jobProfileRepository.saveLocations(locations).fold(
                {
                    NmpLog.e(this, it)
                },
                {
                    getProfileData()
                },
            )
        }
    }

    // Languages
    fun deleteLanguage(language: LanguageItem) {
        // Only the language list is fetched again; the profile itself is not reloaded.
        viewModelScope.launch {
            jobProfileRepository.deleteLanguage(language).fold(
                {
                    NmpLog.e(this, it)
                },
                {
                    getLanguages()
                },
            )
        }
    }

    fun addLanguage(language: LanguageItem) {
        viewModelScope.launch {
            jobProfileRepository.addProfileLanguage(language).fold(
                {
                    NmpLog.e(this, it)
                },
                {
                    getLanguages()
                },
            )
        }
    }

    fun updateLanguage(language: LanguageItem) {
        viewModelScope.launch {
            jobProfileRepository.updateProfileLanguage(language).fold(
                {
                    NmpLog.e(this, it)
                },
                {
                    getLanguages()
                },
            )
        }
    }

    fun deleteFile(fileId: String) {
        viewModelScope.launch {
            jobProfileRepository.deleteFile(fileId).fold(
                {
                    NmpLog.e(this, it)
                },
                {
                    getProfileData()
                },
            )
        }
    }

    private fun getLanguages() {
        viewModelScope.launch {
            jobProfileRepository.getProfileLanguages().fold(
                {
                    NmpLog.e(this, it)
                },
                {
                    // A response with no data clears the list instead of keeping the old entries.
                    languagesList.value = it.data?.languages ?: emptyList()
                },
            )
        }
    }

    private fun loadEducationLevels() {
        viewModelScope.launch {
            jobProfileRepository.getEducationLevels().fold(
                {
                    NmpLog.e(this, it)
                },
                {
                    // Null data gives an empty list, so the UI never sees null here.
                    educationLevels = it.data?.educationLevels?.toMutableList() ?: mutableListOf()
                },
            )
        }
    }

    fun savePreferredRolesAndTypes(roles: List<String>, type: EmploymentType) {
        viewModelScope.launch {
            jobProfileRepository.savePreferredRolesAndTypes(roles, type).fold(
                {
                    NmpLog.e(this, it)
                },
                {
                    getProfileData()
                    // Skill suggestions are based only on the first saved role. With no roles, the
                    // previous suggestions stay.
                    if (roles.isNotEmpty()) {
                        getSkillsSuggestions(roles.first())
                    }
                },
            )
        }
    }
    fun getSkillsSuggestions(query: String) {
        viewModelScope.launch {
            autoCompleteRepository.getSkillsSuggestions(query).fold(
                {
                    NmpLog.e(this, it)
                },
                {
                    // Turns each autocomplete item into a chip, keeping its name and id.
                    skillSuggestions = it.items.map { item -> ChipItem(name = item.name, id = item.id) }
                },
            )
        }
    }

    fun getLocationsSuggestion() {
        viewModelScope.launch {
            autoCompleteRepository.getLocationsSuggestion().fold(
                {
                    NmpLog.e(this, it)
                },
                {
                    // Location suggestions take no query, so this single request made during
                    // refreshData fills the whole list.
                    locationSuggestions = it.items.map { item -> ChipItem(item) }
                },
            )
        }
    }

    // Links
    fun addLink(link: LinkItem) {
        viewModelScope.launch {
            // Only the title and url are sent for a new link, so any id on the item is not used.
            jobProfileRepository.addLink(link.title, link.url).fold(
                {
                    NmpLog.e(this, it)
                },
                {
                    getProfileData()
                },
            )
        }
    }

    fun updateLink(link: LinkItem) {
        viewModelScope.launch {
            // Updating a link needs the id to find it, as well as the new title and url.
            jobProfileRepository.updateLink(link.id, link.title, link.url).fold(
                {
                    NmpLog.e(this, it)
                },
                {
                    getProfileData()
                },
            )
        }
    }

    fun deleteLink(id: Long) {
        viewModelScope.launch {
            jobProfileRepository.removeLink(id).fold(
                {
                    NmpLog.e(this, it)
                },
                {
                    getProfileData()
                },
            )
        }
    }

    // Skills
    fun saveAcquiredSkills(skills: List<ChipItem>) {
        viewModelScope.launch {
            jobProfileRepository.saveAcquiredSkills(skills).fold(
                {
                    NmpLog.e(this, it)
                },
                {
                    getProfileData()
                },
            )
        }
    }

    // Courses or Certifications
    fun addCourseOrCertification(course: CourseOrCertification) {
        viewModelScope.launch {
            jobProfileRepository.addCourseOrCertification(
                course.name,
                course.description,
                course.issuer,
                course.issued,
            ).fold(
                {
                    NmpLog.e(this, it)
                },
                {
                    getProfileData()
                },
            )
        }
    }

    fun updateCourseOrCertification(course: CourseOrCertification) {
        viewModelScope.launch {
            jobProfileRepository.updateCourseOrCertification(
                course.id,
                course.name,
                course.description,
                course.issuer,
                course.issued,
            ).fold(
                {
                    NmpLog.e(this, it)
                },
                {
                    getProfileData()
                },
            )
        }
    }

    fun deleteCourseOrCertification(id: String) {
        viewModelScope.launch {
            jobProfileRepository.removeCourseOrCertification(id).fold(
                {
                    NmpLog.e(this, it)
                },
                {
                    getProfileData()
                },
            )
        }
    }

    fun deleteNextRole() {
        viewModelScope.launch {
            jobProfileRepository.deleteNextRole().fold(
                {
                    NmpLog.e(this, it)
                },
                {
                    getProfileData()
                },
            )
        }
    }

    fun prepareAndDownloadFile() {
        viewModelScope.launch {
            // Reads the file id at the moment the coroutine runs. It is empty when the last
            // metadata load found no file.
            val fileIdValue = fileId.value

            jobProfileRepository.createDownloadUrl(fileIdValue).fold(
                {
                    NmpLog.e(this, it)
                },
                {
                    // A missing URL counts as empty: nothing is published, and the generic error
                    // snackbar is shown.
                    val downloadUrl = it.data?.createDownloadUrl?.url ?: ""
                    if (downloadUrl.isNotEmpty()) {
                        // The file name is taken when the URL arrives, which is also when this
                        // StateFlow changes, so the UI gets name and URL together.
                        _downloadUrlState.value = FileData(
                            fileName = fileName.value,
                            downloadUrl = downloadUrl,
                        )
                    } else {
                        showSnackbar()
                    }
                },
            )
        }
    }

    // Pulse tracking
    fun trackNextRolePageView() {
        // Tracking runs synchronously and does not touch any screen state.
        pulseTrackerHelper.track(JobProfileTracking.trackNextRolePageView())
    }

    fun trackYourCvPageView() {
        pulseTrackerHelper.track(JobProfileTracking.trackYourCvPageView())
    }

    fun prepareAndUploadFile(filePickerEvent: FilePickerData) {
        viewModelScope.launch {
            // The loading flag covers only the createUploadUrl request; it is cleared in both
            // branches before the upload event goes out.
            isLoading.value = true
            val fileUri = filePickerEvent.uri
            // Set before the request, so the picked name is shown even if creating the upload URL
            // fails.
            fileName.value = filePickerEvent.fileName ?: ""
            jobProfileRepository.createUploadUrl(filePickerEvent).fold(
                {
                    isLoading.value = false
                    NmpLog.e(this, it)
                    showSnackbar()
                },
                {
                    isLoading.value = false
                    val uploadUrl = it.data?.createUploadUrl?.url ?: ""
                    // Missing headers become an empty map, so FileUploadState never holds null.
                    val headers = it.data?.createUploadUrl?.headersMap ?: emptyMap()

                    // With replay 0, an event sent while no collector is active is not stored.
                    // extraBufferCapacity 1 lets one pending event be buffered for a slow
                    // collector.
                    uploadTrigger.tryEmit(
                        FileUploadState(
                            uri = fileUri,
                            url = uploadUrl,
                            headersMap = headers,
                        ),
                    )
                    // This check runs after the emit, so an event with an empty url still reaches
                    // a collector, and the snackbar is shown as well.
                    if (uploadUrl.isEmpty()) {
                        showSnackbar()
                    }
                },
            )
        }
    }

    /**
     * Finds the navigator through the given context and asks it to go back; no ViewModel state is
     * involved.
     */
    fun goBack(context: Context) = getNavigator(context).goBack(context)

    /**
     * Applies the change only when the state is Success with a non-null profile. In Loading, Error
     * or Success(null), nothing happens and the edit waits for the reload.
     */
    private fun updateProfile(transform: (Profile) -> Profile) {
        (_state.value as? State.Success<Profile>)?.data
            ?.let { transform(it) }
            ?.also { _state.value = State.Success(it) }
    }

    /**
     * showLoading marks the full reload: it drives the loading flag and lets a failure set Error.
     * refreshFileMetadata also asks for file metadata and treats a null profile as inactive.
     */
    private suspend fun refreshProfileData(showLoading: Boolean, refreshFileMetadata: Boolean) {
        if (showLoading) {
            isLoading.value = true
        }

        // The two requests run one after the other, and the metadata request is sent only when
        // asked for.
        val profileResult = jobProfileRepository.getProfileData()
        val fileMetaDataResult = if (refreshFileMetadata) {
            jobProfileRepository.getFileMetaData()
        } else {
            null
        }

        // The flag is cleared before either result is looked at, so it goes off on failure too.
        if (showLoading) {
            isLoading.value = false
        }

        profileResult.fold(
            {
                val error = it
                NmpLog.e(this, error)
                // A quiet reload that fails only logs, leaving the current state as it was.
                if (showLoading) {
                    _state.value = State.Error(error)
                }
            },
            {
                val profile = it.data?.profile
                // Published even when profile is null, so a quiet reload can turn the state into
                // Success(null).
                _state.value = State.Success(profile)

                // For example, a full reload with a null profile ends in Error and a snackbar. A
                // quiet reload with a null profile stops at Success(null), and a full reload with
                // a profile continues to the metadata step.
                if (!refreshFileMetadata || profile == null) {
                    if (refreshFileMetadata && profile == null) {
                        _state.value = State.Error(Exception("Profile is not active"))
                        showSnackbar()
                    }
                    return
                }

                // A failed metadata request is ignored, so fileName and fileId keep their earlier
                // values.
                fileMetaDataResult?.fold(
                    { },
                    { response ->
                        val files = response.data?.files ?: emptyList()
                        // No files clears both fields, so prepareAndDownloadFile would ask with an
                        // empty id.
                        if (files.isEmpty()) {
                            fileName.value = ""
                            fileId.value = ""
                        } else {
                            // Only the first file is used. With files A and B, the screen shows
                            // A's name, and downloads ask for A's id.
                            fileName.value = files.firstOrNull()?.fileName ?: ""
                            fileId.value = files.firstOrNull()?.id ?: ""
                        }
                    },
                )
            },
        )
    }

    /**
     * The defaults give a short error snackbar with the generic error text, no action and no
     * dismiss button; callers in this class use only the defaults.
     */
    fun showSnackbar(
        message: String = resourceProvider.getString(R.string.generic_error),
        type: FinnSnackbarType = FinnSnackbarType.Error,
        actionLabel: String? = null,
        duration: SnackbarDuration = SnackbarDuration.Short,
        withDismissAction: Boolean = false,
    ) {
        // Dismisses any snackbar already showing, so the new message takes its place instead of
        // waiting behind it.
        snackbarHostState.currentSnackbarData?.dismiss()

        val finnSnackbarVisuals = FinnSnackbarVisuals(
            message = message,
            actionLabel = actionLabel,
            withDismissAction = withDismissAction,
            duration = duration,
            type = type,
        )

        // Showing happens in a coroutine, so the caller returns at once and several callers can
        // ask for a snackbar one after another.
        viewModelScope.launch {
            snackbarHostState.showFinnSnackbar(finnSnackbarVisuals)
        }
    }

}

/*
 * Drives the job profile screen: on attach it loads the profile, the CV file metadata and the
 * profile settings together, plus the profile languages, and pushes the results into the attached
 * view. Each edit method sends one repository request and, when it completes, reloads either the
 * full profile or only the language list, so the screen is redrawn from server data. A profile
 * load that reaches the shown branch also fills the lateinit bottom-sheet state fields. Every
 * profile load that returns files sets the fileName and fileId pair that the download call reads
 * later. Every subscription goes into one CompositeDisposable, which dropView clears before
 * detaching the view.
 */
package no.fenrivex.android.candidateprofile.profile

import android.widget.Toast
import com.oblera.nmp.android.log.NmpLog
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import no.fenrivex.android.candidateprofile.common.tracking.JobProfileTracking
import no.fenrivex.android.candidateprofile.data.ChipItem
import no.fenrivex.android.candidateprofile.data.EmploymentType
import no.fenrivex.android.candidateprofile.data.JobProfileDetails
import no.fenrivex.android.candidateprofile.data.JobProfileRepository
import no.fenrivex.android.candidateprofile.data.LanguageItem
import no.fenrivex.android.candidateprofile.data.LastEmployment
import no.fenrivex.android.candidateprofile.data.Metadata
import no.fenrivex.android.candidateprofile.data.Profile
import no.fenrivex.android.candidateprofile.data.ProfileSettings
import no.fenrivex.android.candidateprofile.profile.edit.EducationInfoState
import no.fenrivex.android.candidateprofile.profile.edit.PersonalInformationState
import no.fenrivex.android.candidateprofile.profile.edit.PreferredLocationsState
import no.fenrivex.android.candidateprofile.profile.edit.PreferredSkillsState
import no.fenrivex.android.candidateprofile.salary.common.SalaryTracking
import no.fenrivex.android.navigation.finnflow.BaseContextWrapper
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.pulse.event.PulseIntent
import no.fenrivex.android.ui.util.file.FilePickerData
import no.fenrivex.android.ui.util.file.getFileController
import no.fenrivex.android.util.addTo
import no.fenrivex.dna.R
import no.fenrivex.storage.UserPreferences

/**
 * Lives across view attachments: takeView binds a view and starts loading, and dropView cancels
 * pending requests and unbinds, so callbacks of disposed requests never run.
 */
class JobProfilePresenter(
    private val userPreferences: UserPreferences,
    private val pulseTrackerHelper: PulseTrackerHelper,
    private val jobProfileRepository: JobProfileRepository
) : Presenter<JobProfileView> {

    /**
     * Null while no view is attached; callbacks reach it through safe calls, so a missing view
     * skips the UI update instead of failing.
     */
    override var view: JobProfileView? = null
    /**
     * Holds every request this presenter starts; it is cleared, not disposed, in dropView, so it
     * stays usable when a new view is taken.
     */
    private var disposable: CompositeDisposable = CompositeDisposable()
    /**
     * Built once, on first use, from the context of the view attached at that moment; first use
     * needs a view attached because of the non-null assertion, and later views reuse the same
     * controller.
     */
    private val fileController by lazy { getFileController(view!!.context) }

    /**
     * Filled only by setupBottomSheetStates after a profile with the shown status loads; reading
     * any of these five fields before that throws UninitializedPropertyAccessException. Each
     * reload replaces them with fresh objects.
     */
    lateinit var personalInformationState: PersonalInformationState
    lateinit var jobDetailsState: LastEmployment
    lateinit var educationInfoState: EducationInfoState
    lateinit var preferredSkillsState: PreferredSkillsState
    lateinit var preferredLocationsState: PreferredLocationsState

    /**
     * Name and id of the first CV file from the last profile load; prepareAndDownloadFile reads
     * both. When a load returns no files they keep their earlier values, and an upload overwrites
     * fileName before the server confirms it.
     */
    var fileName = ""
        private set
    var fileId = ""
        private set

    /**
     * Order: the page view is tracked, the two loads start without waiting for each other, and the
     * completion dialog is set up only while the onboarding-confirmation flag is true.
     * profileCompletionDialogShown turns that flag off, so the dialog returns on every takeView
     * until then.
     */
    override fun takeView(view: JobProfileView) {
        this.view = view
        pulseTrackerHelper.track(JobProfileTracking.trackJobProfilePageView())
        getProfileData()
        getLanguages()
        if (canShowProfileCompletionDialog()) {
            view.setupProfileCreationDialog()
        }
    }

    /**
     * Loads three sources at once and renders them together. Each source swaps its own error for
     * an empty wrapper, so one failed request does not fail the zip. For example, a failed profile
     * request yields a null profile and leads to navigateToWorkSituation, while a failed metadata
     * request yields no files and shows the upload view.
     */
    private fun getProfileData() {
        view?.showProgressBar()

        val profileDataSingle = jobProfileRepository.getProfileData()
            .onErrorReturnItem(JobProfileDetails(null))

        val fileMetaDataSingle = jobProfileRepository.getFileMetaData()
            .onErrorReturnItem(Metadata(null))

        val profileSettingsSingle = jobProfileRepository.getProfileSettings()
            .onErrorReturnItem(ProfileSettings(null))

        val zip = Single.zip(
            profileDataSingle,
            fileMetaDataSingle,
            profileSettingsSingle,
            { jobProfileResults, fileMetadataResults, profileSettings -> Triple(jobProfileResults, fileMetadataResults, profileSettings) }
        ).subscribe(
            { zippedData ->

                val userProfile = zippedData.first.data?.profile
                val files = zippedData.second.data?.files
                // Only the first settings entry reaches the view; null when none came back.
                val settings = zippedData.third.data?.settings?.firstOrNull()

                // Only a profile with status id 2 is shown; otherwise the user is sent to the work situation step
                val showProfile = userProfile?.profileStatus?.id?.equals(2) ?: false

                // setupBottomSheetStates runs before setupBottomSheet so the sheets find their
                // state fields filled. The progress bar shown at the start is hidden on this
                // branch only.
                if (userProfile != null && showProfile) {
                    setProfileActive(userProfile)
                    setupBottomSheetStates(userProfile)
                    view?.setViews(userProfile, settings)
                    view?.setupBottomSheet()
                    view?.hideProgressBar()
                } else {
                    view?.navigateToWorkSituation()
                }

                // The CV part runs on both branches, so it updates even while the user is being
                // navigated away; only the first file in the list is used.
                if (!files.isNullOrEmpty()) {
                    fileName = files.firstOrNull()?.fileName ?: ""
                    fileId = files.firstOrNull()?.id ?: ""
                    view?.setCvView(fileName)
                } else {
                    view?.setCvUploadView()
                }
            },
            {
                Toast.makeText(view?.context, R.string.generic_error, Toast.LENGTH_LONG).show()
            }
        )
        zip.addTo(disposable)
    }

    /**
     * Records locally that a job profile exists and stores its name, or an empty string when it
     * has none; deleteProfile sets the flag back to false.
     */
    private fun setProfileActive(userProfile: Profile) {
        userPreferences.setBoolean("job-profile-active", true)
        userPreferences.setPref("job-profile-name", userProfile?.name ?: "")
    }

    /**
     * Languages load separately from the zip in getProfileData. The view's language list changes
     * only when the response carries data, and a failure shows the generic error toast and logs.
     */
    private fun getLanguages() {
        jobProfileRepository.getProfileLanguages().subscribe(
            { jobProfileResults ->
                jobProfileResults?.data?.let {
                    view?.setLanguageItem(it.languages)
                }
            },
            { throwable ->
                Toast.makeText(view?.context, R.string.generic_error, Toast.LENGTH_LONG).show()
                NmpLog.e(this, throwable)
            }
        ).addTo(disposable)
    }

    /**
     * Shared pattern for this and the other sheet-based edits: a response counts only when its
     * status is successful and its body carries data, and then the sheet closes and the whole
     * profile reloads. A non-successful status does nothing visible, while a thrown error shows
     * the generic toast and logs.
     */
    internal fun addEmployment(jobDetails: LastEmployment) {
        jobProfileRepository.addEmployment(jobDetails)
            .subscribe(
                { jobProfileResults ->
                    if (jobProfileResults.isSuccessful) {
                        jobProfileResults?.body()?.data?.let {
                            view?.dismissBottomSheet()
                            getProfileData()
                        }
                    }
                },
                { throwable ->
                    Toast.makeText(view?.context, R.string.generic_error, Toast.LENGTH_LONG).show()
                    NmpLog.e(this, throwable)
                }
            ).addTo(disposable)
    }

    /**
     * Same success and error handling as addEmployment, applied to an existing employment.
     */
    internal fun updateEmploymentDetails(jobDetails: LastEmployment) {
        jobProfileRepository.updateEmploymentDetails(jobDetails)
            .subscribe(
                { jobProfileResults ->
                    if (jobProfileResults.isSuccessful) {
                        jobProfileResults?.body()?.data?.let {
                            view?.dismissBottomSheet()
                            getProfileData()
                        }
                    }
                },
                { throwable ->
                    Toast.makeText(view?.context, R.string.generic_error, Toast.LENGTH_LONG).show()
                    NmpLog.e(this, throwable)
                }
            ).addTo(disposable)
    }

    /**
     * Sends the three personal fields in one request and handles the result like addEmployment.
     */
    internal fun updatePersonalDetails(name: String, email: String, phone: String) {
        jobProfileRepository.updatePersonalDetails(name, email, phone)
            .subscribe(
                { jobProfileResults ->
                    if (jobProfileResults.isSuccessful) {
                        jobProfileResults?.body()?.data?.let {
                            view?.dismissBottomSheet()
                            getProfileData()
                        }
                    }
                },
                { throwable ->
                    Toast.makeText(view?.context, R.string.generic_error, Toast.LENGTH_LONG).show()
                    NmpLog.e(this, throwable)
                }
            ).addTo(disposable)
    }

    /**
     * Unlike the other sheet edits, this does not dismiss the sheet. The returned bio goes
     * straight into the summary, or an empty string when the response lacks it, and then the full
     * profile reloads and redraws it.
     */
    internal fun updateBio(sumaary: String) {
        jobProfileRepository.updateBio(sumaary)
            .subscribe(
                { response ->
                    if (response.isSuccessful) {
                        response?.body()?.data?.let {
                            view?.setSummaryItem(response?.body()?.data?.updateBio?.bio ?: "")
                            getProfileData()
                        }
                    }
                },
                { throwable ->
                    Toast.makeText(view?.context, R.string.generic_error, Toast.LENGTH_LONG).show()
                    NmpLog.e(this, throwable)
                }
            ).addTo(disposable)
    }

    internal fun addEducation(educationInfoState: EducationInfoState) {
        jobProfileRepository.addEducation(educationInfoState)
            .subscribe(
                { jobProfileResults ->
                    if (jobProfileResults.isSuccessful) {
                        jobProfileResults?.body()?.data?.let {
                            view?.dismissBottomSheet()
                            getProfileData()
                        }
                    }
                },
                { throwable ->
                    Toast.makeText(view?.context, R.string.generic_error, Toast.LENGTH_LONG).show()
                    NmpLog.e(this, throwable)
                }
            ).addTo(disposable)
    }

    /**
     * Language edits reload only the language list, not the profile. The success branch makes no
     * status check, so every emitted result triggers the reload, and no sheet is dismissed.
     */
    internal fun addLanguage(languageItem: LanguageItem) {
        jobProfileRepository.addProfileLanguages(languageItem)
            .subscribe(
                { jobProfileResults ->
                    jobProfileResults?.let {
                        getLanguages()
                    }
                },
                { throwable ->
                    Toast.makeText(view?.context, R.string.generic_error, Toast.LENGTH_LONG).show()
                    NmpLog.e(this, throwable)
                }
            ).addTo(disposable)
    }

    /**
     * Handled like addLanguage: the language list reloads after any emitted result.
     */
    internal fun updateLanguage(languageItem: LanguageItem) {
        jobProfileRepository.updateProfileLanguages(languageItem)
            .subscribe(
                { jobProfileResults ->
                    jobProfileResults?.let {
                        getLanguages()
                    }
                },
                { throwable ->
                    Toast.makeText(view?.context, R.string.generic_error, Toast.LENGTH_LONG).show()
                    NmpLog.e(this, throwable)
                }
            ).addTo(disposable)
    }

    /**
     * Saves one role with one employment type and reloads the profile on any emitted result, with
     * no status check and no sheet dismissal.
     */
    internal fun savePreferredRolesAndTypes(
        role: String,
        type: EmploymentType
    ) {
        jobProfileRepository.savePreferredRolesAndTypes(role, type)
            .subscribe(
                { jobProfileResults ->
                    jobProfileResults?.let {
                        getProfileData()
                    }
                },
                { throwable ->
                    Toast.makeText(view?.context, R.string.generic_error, Toast.LENGTH_LONG).show()
                    NmpLog.e(this, throwable)
                }
            ).addTo(disposable)
    }

    /**
     * Reloads the profile once the role removal completes, with the same unchecked result as
     * savePreferredRolesAndTypes.
     */
    internal fun deleteNextRole() {
        jobProfileRepository.deleteNextRole()
            .subscribe(
                { jobProfileResults ->
                    jobProfileResults?.let {
                        getProfileData()
                    }
                },
                { throwable ->
                    Toast.makeText(view?.context, R.string.generic_error, Toast.LENGTH_LONG).show()
                    NmpLog.e(this, throwable)
                }
            ).addTo(disposable)
    }

    /**
     * Reloads only the language list after the removal completes.
     */
    internal fun deleteLanguage(languageItem: LanguageItem) {
        jobProfileRepository.deleteLanguage(languageItem)
            .subscribe(
                { jobProfileResults ->
                    jobProfileResults?.let {
                        getLanguages()
                    }
                },
                { throwable ->
                    Toast.makeText(view?.context, R.string.generic_error, Toast.LENGTH_LONG).show()
                    NmpLog.e(this, throwable)
                }
            ).addTo(disposable)
    }

    /**
     * The delete-salary click is tracked only after the request completes, just before the reload
     * starts.
     */
    internal fun deleteSalary(id: Long) {
        jobProfileRepository.deleteEmploymentSalary(id)
            .subscribe(
                { jobProfileResults ->
                    jobProfileResults?.let {
                        pulseTrackerHelper.track(SalaryTracking.trackJobProfileClickDeleteSalary())
                        getProfileData()
                    }
                },
                { throwable ->
                    Toast.makeText(view?.context, R.string.generic_error, Toast.LENGTH_LONG).show()
                    NmpLog.e(this, throwable)
                }
            ).addTo(disposable)
    }

    /**
     * Same handling as addEducation, applied to an existing education entry.
     */
    internal fun updateEducationDetails(educationInfoState: EducationInfoState) {
        jobProfileRepository.updateEducationDetails(educationInfoState)
            .subscribe(
                { jobProfileResults ->
                    if (jobProfileResults.isSuccessful) {
                        jobProfileResults?.body()?.data?.let {
                            view?.dismissBottomSheet()
                            getProfileData()
                        }
                    }
                },
                { throwable ->
                    Toast.makeText(view?.context, R.string.generic_error, Toast.LENGTH_LONG).show()
                    NmpLog.e(this, throwable)
                }
            ).addTo(disposable)
    }

    /**
     * This method and saveLocations send the selected chips and follow the addEmployment success
     * rule.
     */
    internal fun saveSkills(selectedSkills: List<ChipItem>) {
        jobProfileRepository.saveSkills(selectedSkills)
            .subscribe(
                { jobProfileResults ->
                    if (jobProfileResults.isSuccessful) {
                        jobProfileResults?.body()?.data?.let {
                            view?.dismissBottomSheet()
                            getProfileData()
                        }
                    }
                },
                { throwable ->
                    Toast.makeText(view?.context, R.string.generic_error, Toast.LENGTH_LONG).show()
                    NmpLog.e(this, throwable)
                }
            ).addTo(disposable)
    }

    internal fun saveLocations(selectedLocations: List<ChipItem>) {
        jobProfileRepository.saveLocations(selectedLocations)
            .subscribe(
                { jobProfileResults ->
                    if (jobProfileResults.isSuccessful) {
                        jobProfileResults?.body()?.data?.let {
                            view?.dismissBottomSheet()
                            getProfileData()
                        }
                    }
                },
                { throwable ->
                    Toast.makeText(view?.context, R.string.generic_error, Toast.LENGTH_LONG).show()
                    NmpLog.e(this, throwable)
                }
            ).addTo(disposable)
    }

    /**
     * On success the profile is not reloaded. The user moves to the my page screen, and both the
     * active flag and the value-proposition flag are set to false. A successful status without
     * body data does nothing.
     */
    internal fun deleteProfile() {
        jobProfileRepository.deleteProfile()
            .subscribe(
                { jobProfileResults ->
                    if (jobProfileResults.isSuccessful) {
                        jobProfileResults?.body()?.data?.let {
                            view?.dismissBottomSheet()
                            view?.navigateToMyPage()
                            userPreferences.setBoolean("job-profile-active", false)
                            userPreferences.setBoolean("show-job-profile-value-prop", false)
                        }
                    }
                },
                { throwable ->
                    Toast.makeText(view?.context, R.string.generic_error, Toast.LENGTH_LONG).show()
                    NmpLog.e(this, throwable)
                }
            ).addTo(disposable)
    }

    /**
     * Only the status is checked here, not the body. The reload starts first, then tracking and
     * dismissal follow. The file list from that reload decides whether the view shows the CV or
     * the upload state.
     */
    internal fun deleteFile(fileId: String) {
        jobProfileRepository.deleteFile(fileId)
            .subscribe(
                { jobProfileResults ->
                    if (jobProfileResults.isSuccessful) {
                        getProfileData()
                        trackCvEvent("job_profile_delete_cv_click", PulseIntent.Delete, "Delete CV")
                        view?.dismissBottomSheet()
                    }
                },
                { throwable ->
                    Toast.makeText(view?.context, R.string.generic_error, Toast.LENGTH_LONG).show()
                    NmpLog.e(this, throwable)
                }
            ).addTo(disposable)
    }

    /**
     * Asks the server for a download URL for the fileId from the last profile load and hands it,
     * with fileName, to the file controller. Three cases end in the same failure toast: a
     * non-successful status, a successful one without data, and a thrown error. Only the thrown
     * error is logged.
     */
    internal fun prepareAndDownloadFile() {
        view?.showProgressBar()

        jobProfileRepository.createDownloadUrl(fileId)
            .subscribe(
                { jobProfileResults ->
                    if (jobProfileResults.isSuccessful) {

                        if (jobProfileResults?.body()?.data != null) {

                            // A response with data but no URL gives an empty string, which is
                            // still passed to the download.
                            val url = jobProfileResults.body()?.data?.createDownloadUrl?.url.orEmpty()
                            Toast.makeText(
                                view?.context,
                                no.fenrivex.android.candidateprofile.R.string.profile_file_download_started,
                                Toast.LENGTH_LONG
                            ).show()
                            // If fileController has not been used yet, this call builds it from
                            // the current view's context.
                            fileController.downloadFile(url, fileName)

                            view?.dismissBottomSheet()
                            view?.hideProgressBar()
                        } else {
                            Toast.makeText(
                                view?.context,
                                no.fenrivex.android.candidateprofile.R.string.profile_file_download_failure,
                                Toast.LENGTH_LONG
                            ).show()
                            view?.hideProgressBar()
                        }
                    } else {
                        Toast.makeText(
                            view?.context,
                            no.fenrivex.android.candidateprofile.R.string.profile_file_download_failure,
                            Toast.LENGTH_LONG
                        ).show()
                        view?.hideProgressBar()
                    }
                },
                { throwable ->
                    Toast.makeText(
                        view?.context,
                        no.fenrivex.android.candidateprofile.R.string.profile_file_download_failure,
                        Toast.LENGTH_LONG
                    ).show()
                    view?.hideProgressBar()
                    NmpLog.e(this, throwable)
                }
            ).addTo(disposable)
    }

    /**
     * fileName is taken from the picker before any request, so it changes even if the upload
     * fails. The upload has two steps: an upload URL with headers is created, then flatMap chains
     * the file transfer to it, so the success callback runs only after the transfer finishes.
     */
    internal fun prepareAndUploadFile(filePickerEvent: FilePickerData) {
        view?.showProgressBar()
        val uri = filePickerEvent.uri
        fileName = filePickerEvent.fileName ?: ""

        val uploadUrl =
            jobProfileRepository.createUploadUrl(filePickerEvent)
                .flatMap { response ->

                    var url = ""
                    var header = emptyMap<String, String>()
                    response?.body()?.data?.createUploadUrl?.let {
                        url = it.url.orEmpty()
                        header = it.headersMap ?: emptyMap()
                    }

                    // The transfer needs the activity behind the view; with no view or no
                    // activity, no upload Single is produced.
                    view?.let { view ->
                        BaseContextWrapper.getActivity(view)?.let {
                            // The transfer runs on the io scheduler and its result comes back on
                            // the main thread, where the callbacks touch the view.
                            fileController.uploadFile(it, uri, url, header)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                        }
                    }
                }
                .subscribe(
                    {
                        view?.hideProgressBar()
                        trackCvEvent("job_profile_upload_cv_click", PulseIntent.Edit, "Upload CV")
                        // The reload lets the server's file list set fileName and fileId.
                        getProfileData()
                    },
                    {
                        // A failure in either step ends here; unlike the other error handlers,
                        // this one writes no log.
                        view?.hideProgressBar()
                        Toast.makeText(
                            view?.context,
                            no.fenrivex.android.candidateprofile.R.string.profile_file_upload_failure,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                )
        uploadUrl.addTo(disposable)
    }

    /**
     * Every CV event is tagged with the same page name; callers supply the object id, intent and
     * event name.
     */
    private fun trackCvEvent(objectId: String, intent: PulseIntent, eventName: String) {
        pulseTrackerHelper.track(
            JobProfileTracking.trackCvUploadEvent(
                objectId,
                intent,
                eventName,
                "Profile page"
            )
        )
    }

    /**
     * Takes only the first employment and the first education; missing ones give states whose
     * fields are all null. Locations keep only their names as chips. The education mapping crosses
     * names: degree holds the level id, program holds the school, and title holds the degree. Both
     * preferred states share the first employment's title.
     */
    private fun setupBottomSheetStates(userProfile: Profile) {

        val employment = userProfile.employments?.firstOrNull()
        val education = userProfile.educations?.firstOrNull()
        val locations = userProfile.preferredLocations?.map { chipItem ->
            ChipItem(chipItem.name)
        }

        personalInformationState = PersonalInformationState(
            name = userProfile.name,
            email = userProfile.email,
            phone = userProfile.phoneNumber
        )

        jobDetailsState = LastEmployment(
            title = employment?.title,
            company = employment?.company,
            type = employment?.type,
            description = employment?.description,
            location = employment?.location,
            id = employment?.id,
            from = employment?.from,
            to = employment?.to,
            isCurrent = employment?.isCurrent,
            skills = employment?.skills
        )

        educationInfoState = EducationInfoState(
            id = education?.id,
            degree = education?.level?.id,
            program = education?.school,
            title = education?.degree,
            from = education?.from,
            to = education?.to,
            isCurrent = education?.isCurrent
        )

        preferredSkillsState = PreferredSkillsState(
            skills = userProfile.preferredSkills,
            jobTitle = employment?.title
        )

        preferredLocationsState = PreferredLocationsState(
            locations = locations,
            jobTitle = employment?.title
        )
    }

    /**
     * Turns the confirmation flag off, so canShowProfileCompletionDialog returns false on later
     * takeView calls, and tracks the summary page view.
     */
    fun profileCompletionDialogShown() {
        pulseTrackerHelper.track(JobProfileTracking.trackJobSummaryPageView())
        userPreferences.setBoolean("job-profile-onboarding-complete-for-confirmation", false)
    }

    /**
     * Returns false when the flag was never stored.
     */
    private fun canShowProfileCompletionDialog() =
        userPreferences.getBoolean("job-profile-onboarding-complete-for-confirmation", false)

    /**
     * Clearing disposes the pending requests so their callbacks never reach a dropped view. The
     * lateinit states and file fields keep their values.
     */
    override fun dropView() {
        disposable.clear()
        view = null
    }
}

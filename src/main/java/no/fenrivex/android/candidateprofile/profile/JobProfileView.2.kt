/*
 * Shows a candidate's job profile as a screen of sections: personal details, latest employment and
 * education, skills, locations, CV file, summary, languages, next role and salary. Taps on these
 * sections open edit sheets, and their results go to JobProfilePresenter. Callers fill the screen
 * in pieces: setViews writes the classic views from a Profile and mounts Compose content for
 * summary, next role and, behind a feature flag, salary, while setLanguageItem, the CV methods and
 * the progress methods are called on their own. Most classic-view sheets are BottomSheetDialogs
 * held in the single bottomSheet field, and its isShowing check stops a second one opening on top.
 * File-picker and permission results arrive through static FileController callbacks, which
 * onDestroy clears.
 */
package no.fenrivex.android.candidateprofile.profile

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import no.fenrivex.android.Feature
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.common.dialog.DialogText
import no.fenrivex.android.candidateprofile.common.dialog.showConfirmationDialog
import no.fenrivex.android.candidateprofile.common.tracking.JobProfileTracking
import no.fenrivex.android.candidateprofile.data.ChipItem
import no.fenrivex.android.candidateprofile.data.EmploymentType
import no.fenrivex.android.candidateprofile.data.LanguageItem
import no.fenrivex.android.candidateprofile.data.LastEmployment
import no.fenrivex.android.candidateprofile.data.LocationsItem
import no.fenrivex.android.candidateprofile.data.PreferredRole
import no.fenrivex.android.candidateprofile.data.PreferredRoleType
import no.fenrivex.android.candidateprofile.data.Profile
import no.fenrivex.android.candidateprofile.data.Settings
import no.fenrivex.android.candidateprofile.navigation.JobScreens
import no.fenrivex.android.candidateprofile.profile.common.ProfileCompleteConfetti
import no.fenrivex.android.candidateprofile.profile.common.getFromDateString
import no.fenrivex.android.candidateprofile.profile.common.getToDateString
import no.fenrivex.android.candidateprofile.profile.edit.EditEducationInfoBottomSheet
import no.fenrivex.android.candidateprofile.profile.edit.EditJobInfoBottomSheet
import no.fenrivex.android.candidateprofile.profile.edit.EditPersonalInfoBottomSheet
import no.fenrivex.android.candidateprofile.profile.edit.EmailNotificationToggleView
import no.fenrivex.android.candidateprofile.profile.edit.JobProfileLanguageBottomSheet
import no.fenrivex.android.candidateprofile.profile.edit.JobProfileNextRoleBottomSheet
import no.fenrivex.android.candidateprofile.profile.edit.JobProfileSummaryBottomSheet
import no.fenrivex.android.candidateprofile.profile.edit.PreferredLocationsBottomSheet
import no.fenrivex.android.candidateprofile.profile.edit.PreferredSkillsBottomSheet
import no.fenrivex.android.candidateprofile.profile.edit.deleteProfileBottomSheet
import no.fenrivex.android.candidateprofile.profile.edit.fileOptionsBottomSheet
import no.fenrivex.android.candidateprofile.profile.salary.SalaryEditBottomSheet
import no.fenrivex.android.candidateprofile.salary.common.SalaryTracking
import no.fenrivex.android.candidateprofile.salary.jobtype.JobType
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.finnflow.BaseContextWrapper
import no.fenrivex.android.navigation.finnflow.PresenterContext
import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.ui.util.file.FileController
import no.fenrivex.android.ui.util.file.getFileController
import no.fenrivex.androidutils.ui.find
import no.fenrivex.androidutils.ui.setTextHideEmpty
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.toolbar.FinnToolbar
import org.koin.core.context.GlobalContext
import org.koin.mp.KoinPlatformTools
import theme.FinnTheme

/**
 * Root view of the profile screen; it implements ViewLifecycle so the onCreate and onDestroy hooks
 * below run with the screen.
 */
class JobProfileView(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs), ViewLifecycle {

    // Falls back to the root Koin scope when the context provides none
    internal val presenter: JobProfilePresenter = context.getKoinScope()?.get<JobProfilePresenter>()
        ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<JobProfilePresenter>()

    /**
     * Holds the last BottomSheetDialog opened from a classic view. Every guard reads isShowing on
     * it, so a dismissed sheet still left here does not block the next one.
     */
    private var bottomSheet: BottomSheetDialog? = null

    /**
     * Resolved from the context on first use, so a CV-upload click or pre-Q download is the first
     * thing to touch it.
     */
    private val fileController: FileController by lazy { context.getFileController() }

    private val toolbar: FinnToolbar by find(R.id.toolbar)
    private val fullName: TextView by find(R.id.full_name)
    private val email: TextView by find(R.id.email)
    private val phone: TextView by find(R.id.phone)
    private val jobTitle: TextView by find(R.id.job_title)
    private val employer: TextView by find(R.id.employer_name)
    private val addEmployment: Button by find(R.id.add_employment)
    private val addEmploymentEmptySate: Button by find(R.id.add_employment_empty_state)
    private val educationLevel: TextView by find(R.id.education_level)
    private val educationDate: TextView by find(R.id.education_date)
    private val school: TextView by find(R.id.school)
    private val specialisation: TextView by find(R.id.specialisation)
    private val personalInfo: ConstraintLayout by find(R.id.personal_info)
    private val jobInfo: ConstraintLayout by find(R.id.job_info)
    private val educationInfo: ConstraintLayout by find(R.id.education_info)
    private val addEducation: Button by find(R.id.education_info_add_button)
    private val addEducationEmptySate: Button by find(R.id.add_education_empty_state)
    private val cvInfo: ConstraintLayout by find(R.id.cv_info)
    private val cvUpload: ConstraintLayout by find(R.id.cv_upload_info)
    private val fileName: TextView by find(R.id.file_name)
    private val cvUploadButton: Button by find(R.id.upload_cv_button)
    private val resultContainer: ScrollView by find(R.id.result_container)
    private val progressBar: FrameLayout by find(R.id.progress_container)
    private val addSkills: Button by find(R.id.add_skills_button)
    private val skillsItem: ConstraintLayout by find(R.id.skills_item)
    private val skillsEmptyStateItem: ConstraintLayout by find(R.id.add_skills_item)
    private val skillsInfoText: TextView by find(R.id.skills_info)
    private val addLocations: Button by find(R.id.add_locations_button)
    private val locationEmptyStateItem: ConstraintLayout by find(R.id.add_locations_item)
    private val locationsInfoItem: ConstraintLayout by find(R.id.locations_item)
    private val locationInfo: TextView by find(R.id.locations_info)
    private val jobRecommendation: Button by find(R.id.job_recommendation_button)
    private val jobViewAll: LinearLayout by find(R.id.job_view_all_container)
    private val educationViewAll: LinearLayout by find(R.id.education_view_all_container)
    private val jobDate: TextView by find(R.id.job_date)
    private val emailToggle: EmailNotificationToggleView by find(R.id.email_toggle)
    private val jobEmptyStateItem: ConstraintLayout by find(R.id.job_empty_state)
    private val educationEmptyStateItem: ConstraintLayout by find(R.id.education_empty_state)
    /**
     * Injected through the root Koin scope directly rather than the context scope the presenter
     * tries first.
     */
    private val pulseTrackerHelper: PulseTrackerHelper by GlobalContext.get().scopeRegistry.rootScope.inject()

    private val summaryComposeView: ComposeView by find(R.id.job_summary_item)
    private val languageComposeView: ComposeView by find(R.id.job_language_item)
    private val salaryComposeView: ComposeView by find(R.id.job_salary_item)
    private val jobProfileConfirmationDialog: ComposeView by find(R.id.job_confirmation_item)
    private val nextRoleComposeView: ComposeView by find(R.id.job_next_role_item)

    /**
     * Inflates the overflow menu and wires it to the delete-profile sheet.
     */
    override fun onCreate() {
        handleToolbar()
    }

    /**
     * Safe to call again with fresh data: every text is overwritten, and each Compose host
     * replaces its content on setContent. The empty-state switching runs first, so sections are
     * shown or hidden before their text is filled.
     */
    internal fun setViews(profile: Profile, settings: Settings?) {
        setProfileItemState(profile)
        resultContainer.visibility = View.VISIBLE
        fullName.text = profile.name
        email.text = profile.email
        phone.setTextHideEmpty(profile.phoneNumber)
        // let is called without a safe call, so it also runs when there is no employment; title
        // and employer are then set to null and null dates are passed to the date helpers.
        profile.employments?.firstOrNull().let { employment ->
            jobTitle.text = employment?.title
            employer.text = employment?.company
            jobDate.text = resources.getString(
                R.string.job_profile_from_and_to_date,
                employment?.from.getFromDateString(),
                employment?.to.getToDateString(
                    employment?.isCurrent,
                    context
                )
            )
        }
        // Same as employments: with no education every field gets a null-derived value, not the
        // old one.
        profile.educations?.firstOrNull().let { education ->
            specialisation.text = education?.degree
            school.text = education?.school
            educationLevel.text = education?.level?.name
            educationDate.text =
                resources.getString(
                    R.string.job_profile_from_and_to_date,
                    education?.from.getFromDateString(),
                    education?.to.getToDateString(
                        education?.isCurrent,
                        context
                    )
                )
        }

        // A null settings object leaves the toggle unchecked. The checked state is restored before
        // initEmailToggleListener runs, so a listener that reacts to check changes would not see
        // this restore.
        emailToggle.apply {
            setDescText(profile.email)
            emailToggle.isChecked = settings?.isActive ?: false
            initEmailToggleListener()
        }
        jobRecommendation.setOnClickListener {
            pulseTrackerHelper.track(
                JobProfileTracking.trackRecommendationButtonClick("Profile page")
            )
            context.getNavigator().set(context, JobScreens.JobMarketFront)
        }
        // Hidden on every setViews call whatever the profile holds, after the click handler above
        // is attached.
        jobRecommendation.isVisible = false

        jobViewAll.setOnClickListener {
            context.getNavigator().set(context, JobScreens.JobHistory)
        }

        educationViewAll.setOnClickListener {
            context.getNavigator().set(context, JobScreens.EducationHistory)
        }

        // A null bio becomes an empty string, so the summary content always gets a non-null value.
        setSummaryItem(profile.bio.orEmpty())
        setNextRoleItem(profile.preferredRoles, profile.preferredRoleTypes)
        // Only employments that carry a salary reach the salary section; with null employments the
        // filter is skipped and null is passed on.
        if (Feature.JOBS_SALARY_COMPARISON_TOOL.isSupported()) {
            setSalaryItem(profile.employments?.filter { it.salary != null })
        }
    }

    /**
     * The salary content gets the edit callback as a function reference, and this callback
     * receives the career id of the tapped entry.
     */
    private fun setSalaryItem(employments: List<LastEmployment>?) {
        salaryComposeView.setContent {
            SalaryItemContent(
                mapToUICurriculumVM(employments),
                ::displayEditSalaryBottomSheet
            )
        }
    }

    /**
     * Public and not called from setViews, so the language section stays empty until a caller
     * supplies the list.
     */
    fun setLanguageItem(languages: List<LanguageItem>?) {
        languageComposeView.setContent {
            LanguageItemContent(
                mapToUILanguageVm(languages),
                ::displayLangBottomSheet
            )
        }
    }

    /**
     * Passes the raw preferred roles and role types straight to Compose; the tap callback gets the
     * previous role text and an employment type.
     */
    private fun setNextRoleItem(
        preferredRoles: List<PreferredRole>?,
        preferredRoleType: List<PreferredRoleType>?
    ) {
        nextRoleComposeView.setContent {
            NextRoleItemContent(
                preferredRoles,
                preferredRoleType,
                ::displayNextRoleBottomSheet
            )
        }
    }

    /**
     * Public so the summary can be refreshed alone, for example after presenter.updateBio, without
     * rebuilding the whole profile.
     */
    fun setSummaryItem(summary: String) {
        summaryComposeView.setContent {
            SummaryItemContent(summary, ::displayBottomSheet)
        }
    }

    /**
     * Each action captures publicCareerId, so edit, compare and delete all act on the entry that
     * opened the sheet. The sheet is shown through the host activity's fragment manager with an
     * empty tag; the cast throws if that activity is not a FragmentActivity. It is not stored in
     * bottomSheet, so the isShowing guards do not cover it.
     */
    private fun displayEditSalaryBottomSheet(publicCareerId: Long) {
        SalaryEditBottomSheet(
            onEditSalary = {
                pulseTrackerHelper.track(
                    SalaryTracking.trackJobProfileClickEditSalary()
                )
                context.getNavigator().set(
                    context, JobScreens.SalaryInfo(publicCareerId, jobType = JobType.PART_TIME)
                )
            },
            onCompareSalary = {
                pulseTrackerHelper.track(
                    SalaryTracking.trackJobProfileClickCompareSalary()
                )
                context.getNavigator().set(
                    context, JobScreens.SalaryResult(publicCareerId)
                )
            },
            deleteSalary = {
                presenter.deleteSalary(publicCareerId)
            }
        ).show((PresenterContext.getActivity(context) as FragmentActivity).supportFragmentManager, "")
    }

    /**
     * Opens the summary editor prefilled with the current text; the saved text goes to
     * presenter.updateBio. Like the other Compose-launched sheets it bypasses the bottomSheet
     * guard.
     */
    private fun displayBottomSheet(summary: String) {
        JobProfileSummaryBottomSheet(
            small = summary,
            interaction = {
                presenter.updateBio(it)
            }
        ).show(
            (PresenterContext.getActivity(context) as FragmentActivity).supportFragmentManager,
            ""
        )
    }

    /**
     * One sheet serves both create and edit. A result with a null or empty id is added, one with
     * an id is updated. Example: a new language with id "" calls addLanguage, while one with id
     * "7" calls updateLanguage.
     */
    private fun displayLangBottomSheet(language: LanguageItem) {
        JobProfileLanguageBottomSheet(
            language = language,
            interaction = {
                if (it.id.isNullOrEmpty()) {
                    presenter.addLanguage(language = it)
                } else {
                    presenter.updateLanguage(language = it)
                }
            },
            delete = {
                presenter.deleteLanguage(language = it)
            }
        ).show(
            (PresenterContext.getActivity(context) as FragmentActivity).supportFragmentManager,
            ""
        )
    }

    /**
     * Save sends the chosen role and role type together in one presenter call; delete clears the
     * next role as a whole.
     */
    private fun displayNextRoleBottomSheet(previousRole: String?, type: EmploymentType?) {
        JobProfileNextRoleBottomSheet(
            previousRole = previousRole,
            employmentType = type,
            interaction = { role, roleType ->
                presenter.savePreferredRolesAndTypes(role, roleType)
            },
            delete = {
                presenter.deleteNextRole()
            }
        ).show(
            (PresenterContext.getActivity(context) as FragmentActivity).supportFragmentManager,
            ""
        )
    }

    /**
     * Wraps the content in FinnTheme, unlike the other Compose sections here, which set their
     * content without it.
     */
    fun setupProfileCreationDialog() {
        jobProfileConfirmationDialog.setContent {
            FinnTheme {
                ProfileCreationDialogContent()
            }
        }
    }

    private fun showConfetti() {
        val parent = this
        ProfileCompleteConfetti(context = parent.context).also {
            addView(it)
        }
    }

    /**
     * Each pair of views is switched so exactly one of empty state and filled item is visible.
     * Education and employment show the empty state only for an empty list; a null list counts as
     * filled. Skills and locations show the filled item only for a non-empty list, so null also
     * gives the empty state. Example: educations null gives the education info, preferredSkills
     * null gives the add-skills item.
     */
    private fun setProfileItemState(profile: Profile) {
        if (profile.educations?.isEmpty() == true) showEmptyStateItem(educationEmptyStateItem, educationInfo) else showProfileItem(educationEmptyStateItem, educationInfo)

        if (profile.employments?.isEmpty() == true) showEmptyStateItem(jobEmptyStateItem, jobInfo) else showProfileItem(jobEmptyStateItem, jobInfo)

        if (profile.preferredSkills?.isEmpty() == false) {
            showProfileItem(skillsEmptyStateItem, skillsItem)
            setSkillText(profile.preferredSkills)
        } else {
            showEmptyStateItem(skillsEmptyStateItem, skillsItem)
        }
        if (profile.preferredLocations?.isEmpty() == false) {
            showProfileItem(locationEmptyStateItem, locationsInfoItem)
            setLocationText(profile.preferredLocations)
        } else {
            showEmptyStateItem(locationEmptyStateItem, locationsInfoItem)
        }
        handleDurationVisibility(profile)
    }

    /**
     * Hides a date row when the first entry has no start date, or when there is no entry at all,
     * so the "from – to" text built in setViews is not shown for it.
     */
    private fun handleDurationVisibility(profile: Profile) {
        if (profile.educations?.firstOrNull()?.from == null) {
            educationDate.visibility = View.GONE
        } else {
            educationDate.visibility = View.VISIBLE
        }

        if (profile.employments?.firstOrNull()?.from == null) {
            jobDate.visibility = View.GONE
        } else {
            jobDate.visibility = View.VISIBLE
        }
    }

    private fun showProfileItem(emptyStateItem: View, profileItem: View) {
        emptyStateItem.visibility = View.GONE
        profileItem.visibility = View.VISIBLE
    }

    private fun showEmptyStateItem(emptyStateItem: View, profileItem: View) {
        profileItem.visibility = View.GONE
        emptyStateItem.visibility = View.VISIBLE
    }

    /**
     * Maps chips to their names; null falls back to an empty list, giving empty text.
     */
    private fun setSkillText(skills: List<ChipItem>?) {
        val skillsText = skills?.map { it.name } ?: emptyList()
        handleTextCount(skillsInfoText, skillsText)
    }

    private fun setLocationText(locations: List<LocationsItem>?) {
        val locationText = locations?.map { it.name } ?: emptyList()
        handleTextCount(locationInfo, locationText)
    }

    /**
     * Shows at most two names joined by ", ", plus a count of the rest through a format string.
     * Example: four locations Oslo, Bergen, Trondheim, Stavanger give "Oslo, Bergen" with count 2
     * passed to summary_skills_and_location_count. Two or fewer names are shown as they are, and
     * an empty list gives empty text.
     */
    private fun handleTextCount(textView: TextView, list: List<String>) {
        val text = list.take(2).joinToString()
        if (list.size > 2) {
            val count = list.size - 2
            textView.text = resources.getString(R.string.summary_skills_and_location_count, text, count)
        } else {
            textView.text = text
        }
    }

    /**
     * setCvView and setCvUploadView are opposites: each shows one of the CV file row and the
     * upload prompt and hides the other.
     */
    internal fun setCvView(fileNameText: String) {
        cvInfo.visibility = View.VISIBLE
        cvUpload.visibility = View.GONE
        fileName.text = fileNameText
    }

    /**
     * Only toggles the overlay container; the result container under it keeps its own visibility.
     */
    internal fun showProgressBar() {
        progressBar.visibility = View.VISIBLE
    }

    internal fun hideProgressBar() {
        progressBar.visibility = View.GONE
    }

    /**
     * On every upload click the file-picker callback is set again and replaces any earlier one.
     * The chosen uri is passed to the presenter for upload.
     */
    internal fun setCvUploadView() {
        val parent = this
        cvUploadButton.setOnClickListener {
            fileController.chooseFile(BaseContextWrapper.getActivity(parent))
            FileController.setFilePickerEvent { uri ->
                presenter.prepareAndUploadFile(uri)
            }
        }

        cvInfo.visibility = View.GONE
        cvUpload.visibility = View.VISIBLE
    }

    /**
     * Only the overflow item is handled; returning false for other ids leaves them to default
     * handling.
     */
    private fun handleToolbar() {
        toolbar.inflateMenu(R.menu.summary_menu)
        toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.overflow -> {
                    showDeleteProfileBottomSheet()
                    true
                }
                else ->
                    false
            }
        }
    }

    /**
     * The delete sheet opens a confirmation dialog. Confirming deletes the profile, while
     * cancelling closes the sheet through dismissBottomSheet, which also clears the field.
     */
    private fun showDeleteProfileBottomSheet() {
        if (bottomSheet?.isShowing == true) return

        val dialogText = DialogText(
            R.string.profile_delete_action_warning,
            R.string.profile_delete_action_title,
            R.string.profile_delete_action_confirm,
            no.fenrivex.dna.R.string.cancel
        )

        this.bottomSheet = context.deleteProfileBottomSheet {
            showConfirmationDialog(
                dialogText = dialogText,
                context = context,
                onPositiveClick = { presenter.deleteProfile() },
                onNegativeClick = { this.dismissBottomSheet() }
            )
        }
    }

    /**
     * Download goes through the permission step; delete asks for confirmation first.
     * presenter.fileId is read when the user confirms, not when the sheet opens.
     */
    private fun showFileOptionsBottomSheet() {
        if (bottomSheet?.isShowing == true) return

        val dialogText = DialogText(
            R.string.profile_delete_file_action_warning,
            R.string.profile_delete_file_action_title,
            R.string.profile_delete_file_action_confirm,
            R.string.profile_delete_file_action_cancel
        )

        this.bottomSheet = context.fileOptionsBottomSheet(
            downloadFile = {
                checkPermissionAndDownload()
            },
            deleteFile = {
                showConfirmationDialog(
                    dialogText = dialogText,
                    context = context,
                    onPositiveClick = { presenter.deleteFile(presenter.fileId) },
                    onNegativeClick = { this.dismissBottomSheet() }
                )
            }
        )
    }

    /**
     * From Android 10 (Q) the download starts at once. On older versions the permission callback
     * is registered before the check starts, so the result always finds a handler; a denial does
     * nothing.
     */
    private fun checkPermissionAndDownload() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            presenter.prepareAndDownloadFile()
        } else {
            FileController.setPermissionEvent { granted ->
                if (granted) {
                    presenter.prepareAndDownloadFile()
                }
            }
            val parent = this
            fileController.checkPermission(BaseContextWrapper.getActivity(parent))
        }
    }

    /**
     * Attaches the tap handlers that open edit sheets. setViews does not attach these, so this
     * must be called for the sections to be editable. Each handler returns early while a tracked
     * sheet is showing.
     */
    fun setupBottomSheet() {
        setupEmploymentBottomSheet()
        setupEducationBottomSheet()
        personalInfo.setOnClickListener {
            if (bottomSheet?.isShowing == true) return@setOnClickListener
            pulseTrackerHelper.track(
                JobProfileTracking.trackJobProfileEditProfileEvent()
            )
            // Prefilled from the presenter's current personal-information state; the three edited
            // values go to updatePersonalDetails together.
            this.bottomSheet = EditPersonalInfoBottomSheet(
                context,
                presenter.getPersonalInformationState(),
                { name, email, phone ->
                    presenter.updatePersonalDetails(name, email, phone)
                }
            ).also {
                it.show()
            }
        }

        // No isShowing check here, but showFileOptionsBottomSheet runs the same guard itself.
        cvInfo.setOnClickListener {
            showFileOptionsBottomSheet()
        }

        addSkills.setOnClickListener {
            if (bottomSheet?.isShowing == true) return@setOnClickListener
            showSkillsBottomSheet()
        }

        skillsItem.setOnClickListener {
            if (bottomSheet?.isShowing == true) return@setOnClickListener
            showSkillsBottomSheet()
        }

        addLocations.setOnClickListener {
            if (bottomSheet?.isShowing == true) return@setOnClickListener
            showLocationBottomSheet()
        }

        locationsInfoItem.setOnClickListener {
            if (bottomSheet?.isShowing == true) return@setOnClickListener
            showLocationBottomSheet()
        }
    }

    /**
     * Passing null as the state opens the education editor empty, so the result is sent to
     * addEducation rather than updateEducationDetails.
     */
    private fun addEducation() {
        this.bottomSheet = EditEducationInfoBottomSheet(
            context,
            null
        ) { educationDetails ->
            presenter.addEducation(educationDetails)
        }.also {
            it.show()
        }
    }

    private fun setupEducationBottomSheet() {
        val view = this
        // Tapping the filled education section edits the existing entry, while the two add buttons
        // below create a new one.
        educationInfo.setOnClickListener {
            if (bottomSheet?.isShowing == true) return@setOnClickListener
            pulseTrackerHelper.track(
                JobProfileTracking.trackJobProfileEditProfileEvent()
            )
            view.bottomSheet = EditEducationInfoBottomSheet(
                view.context,
                presenter.getEducationInfoState()
            ) { educationDetails ->
                presenter.updateEducationDetails(educationDetails)
            }.also {
                it.show()
            }
        }

        addEducation.setOnClickListener {
            if (bottomSheet?.isShowing == true) return@setOnClickListener
            addEducation()
        }

        addEducationEmptySate.setOnClickListener {
            if (bottomSheet?.isShowing == true) return@setOnClickListener
            addEducation()
        }
    }

    /**
     * Same layout as the education setup: the info section edits, and both add buttons (normal and
     * empty state) create.
     */
    private fun setupEmploymentBottomSheet() {
        val view = this
        jobInfo.setOnClickListener {
            if (bottomSheet?.isShowing == true) return@setOnClickListener
            pulseTrackerHelper.track(JobProfileTracking.trackJobProfileEditProfileEvent())
            view.bottomSheet = EditJobInfoBottomSheet(
                view.context,
                presenter.getJobDetailsState()
            ) { jobDetails ->
                presenter.updateEmploymentDetails(jobDetails)
            }.also {
                it.show()
            }
        }

        addEmployment.setOnClickListener {
            if (bottomSheet?.isShowing == true) return@setOnClickListener
            // view.addEmployment() calls the private function; the Button property of the same
            // name is not callable, so there is no clash.
            view.addEmployment()
        }

        addEmploymentEmptySate.setOnClickListener {
            if (bottomSheet?.isShowing == true) return@setOnClickListener
            view.addEmployment()
        }
    }

    /**
     * With null state the job editor opens empty, and its result goes to presenter.addEmployment.
     */
    private fun addEmployment() {
        this.bottomSheet = EditJobInfoBottomSheet(
            context,
            null
        ) { jobDetails ->
            presenter.addEmployment(jobDetails)
        }.also {
            it.show()
        }
    }

    /**
     * Opens prefilled with the presenter's current locations; the whole edited list is saved in
     * one call.
     */
    private fun showLocationBottomSheet() {
        val view = this
        this.bottomSheet = PreferredLocationsBottomSheet(
            view.context,
            view.presenter.getPreferredLocationsState()
        ) { locations ->
            presenter.saveLocations(locations)
        }.also {
            it.show()
        }
    }

    /**
     * Mirrors the locations sheet: it is prefilled from the presenter, and the whole edited skill
     * list goes to saveSkills.
     */
    private fun showSkillsBottomSheet() {
        val view = this
        this.bottomSheet = PreferredSkillsBottomSheet(
            view.context,
            view.presenter.getPreferredSkillsState()
        ) { skills ->
            presenter.saveSkills(skills)
        }.also {
            it.show()
        }
    }

    private fun navigateToJobFrontPage() {
        context.getNavigator().setHistory(
            context,
            TabKey.HOME,
            listOf(GlobalScreens.FrontpageDefault, GlobalScreens.JobMarketFront)
        )
    }

    /**
     * Sets the HOME tab history to three screens, front page, job market and work situation, with
     * work situation last, so going back walks through the job market front.
     */
    fun navigateToWorkSituation() {
        context.getNavigator().setHistory(
            context,
            TabKey.HOME,
            listOf(
                GlobalScreens.FrontpageDefault,
                GlobalScreens.JobMarketFront,
                GlobalScreens.WorkSituation(true)
            )
        )
    }

    /**
     * Leaves the screen by going back rather than by opening a named screen.
     */
    fun navigateToMyPage() {
        context.getNavigator().goBack(context)
    }

    /**
     * The FileController callbacks are static and capture this view's presenter; clearing them
     * keeps a later picker or permission result from reaching a destroyed screen.
     */
    override fun onDestroy() {
        FileController.setFilePickerEvent(null)
        FileController.setPermissionEvent(null)
    }

    /**
     * Clearing the field after dismiss lets the next guard pass at once, even before the dialog
     * reports that it has closed.
     */
    fun dismissBottomSheet() {
        bottomSheet?.dismiss()
        bottomSheet = null
    }
}

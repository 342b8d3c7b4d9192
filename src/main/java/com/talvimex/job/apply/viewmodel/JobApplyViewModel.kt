/*
 * Runs a multi-step job application form on Orbit MVI: each public method is an intent that reads
 * the current JobApplyState, replaces it through reduce, and posts side effects for errors,
 * downloads, scrolling and leaving the form. initData loads the ad and its prefill, fills the
 * state, and picks the first step and any preselected job-profile CV. After that, onNextClick and
 * onBackClick move between steps, and onNextClick also saves a draft. Attached files live in
 * fileList, tagged with their step and source. The AI letter keeps a conversation in
 * displayModelList, a pending displayModel and a history that is sent back with each request, and
 * sending the application cancels any draft save still in flight.
 */
package com.talvimex.job.apply.viewmodel

import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.talvimex.job.apply.data.model.AiApplicationLetterQuickAction
import com.talvimex.job.apply.data.model.CVDownloadUrl
import com.talvimex.job.apply.data.model.DisabledCvOptionCause
import com.talvimex.job.apply.data.model.DisplayModel
import com.talvimex.job.apply.data.model.FileSource
import com.talvimex.job.apply.data.model.InteractionInput
import com.talvimex.job.apply.data.model.JobAttachedFileData
import com.talvimex.job.apply.data.model.StringWithValidityInfo
import com.talvimex.job.apply.data.model.getFileSourceFromType
import com.talvimex.job.apply.data.model.getStepFromType
import com.talvimex.job.apply.data.model.responses.AdAFFAnswer
import com.talvimex.job.apply.data.model.responses.AdAttachments
import com.talvimex.job.apply.data.model.responses.GetAllAdDataModel
import com.talvimex.job.apply.tracking.JobApplyTracking
import com.talvimex.job.apply.tracking.trackStepChange
import com.talvimex.job.apply.tracking.trackUserExit
import com.talvimex.job.apply.usecases.JobApplyUseCases
import com.talvimex.job.apply.utils.JobApplyCurrentStep
import com.talvimex.job.apply.utils.ValidityData
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState
import no.fenrivex.android.ui.util.file.FilePickerData
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.kotlinext.isNotNullOrEmpty
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import androidx.lifecycle.ViewModel

class JobApplyViewModel(
    internal val jobApplyUseCases: JobApplyUseCases,
    private val spidInfo: SpidInfo,
    private val pulseTrackerHelper: PulseTrackerHelper,
) : ViewModel(), ContainerHost<JobApplyState, JobApplySideEffect> {

    /**
     * Every screen starts from a default JobApplyState; initData fills it once the ad data
     * arrives.
     */
    override val container = container<JobApplyState, JobApplySideEffect>(JobApplyState())

    /**
     * This starts as an empty Job so that cancel() can always be called, even before the first
     * draft save has been launched.
     */
    private var updateDraftJob: Job = Job()

    /**
     * This flag lives on the view model rather than in the state, so the "starts writing cover
     * letter" event is sent at most once per view model, whatever the state becomes.
     */
    private var isStartWritingCoverLetterTracked = false

    /**
     * The screen reads this snackbar host from the view model, so it outlives recompositions of
     * the screen.
     */
    val snackbarHostState = FinnSnackbarHostState()

    /**
     * Both outcomes are checked separately: a success that carries a null model, or a failure,
     * shows the generic error and leaves the form through onCloseClick.
     */
    fun initData(adId: String) = intent {
        val result = jobApplyUseCases.getAllAdInfoUseCase(adId)

        if (result.isSuccess) {
            // The helpers below each start their own intent, so this block launches them without
            // waiting for any of them to finish.
            result.getOrNull()?.let { getAllAdDataModel ->

                val isAFFPresent = getAllAdDataModel.prefill?.additionalFormFieldsWithAnswers.isNotNullOrEmpty()
                determineVariant(isAFFPresent = isAFFPresent)

                pulseTrackerHelper.track(JobApplyTracking.trackViewEasyApplyNativeForm(adId))
                reduceInitialAdInfo(adId = adId, getAllAdDataModel = getAllAdDataModel)
                // A null hasJobProfile is treated as false by the callee.
                checkForJobProfileUploadedCVExistence(getAllAdDataModel.hasJobProfile)
                trackStepChange()
            } ?: run {
                postSideEffect(JobApplySideEffect.ShowErrorGeneric)
                onCloseClick()
            }
        }
        result.exceptionOrNull()?.let {
            postSideEffect(JobApplySideEffect.ShowErrorGeneric)
            onCloseClick()
        }
    }

    private fun determineVariant(isAFFPresent: Boolean) = intent {
        this.determineVariant(isAFFPresent)
    }

    /**
     * The flag is stored before isCVUploadedToJobProfile starts its own intent, which checks for a
     * CV uploaded to the job profile and may preselect it.
     */
    fun checkForJobProfileUploadedCVExistence(hasJobProfile: Boolean?) = intent {
        reduce { state.copy(hasJobProfile = hasJobProfile == true) }
        isCVUploadedToJobProfile()
    }

    /**
     * Prefilled names and email start with a valid ValidityData and an empty message, so they are
     * not flagged as errors before the user edits them. With a null prefill, every text field
     * becomes "" and the prefix falls back to NO_INTERNATIONAL_CALLING_CODE_ID. The prefix is
     * stored twice, as an Int in userPhoneNumberPrefix and as a String inside userPhoneNumber. The
     * first step comes from the form version already in state, together with whether AFF questions
     * exist.
     */
    fun reduceInitialAdInfo(adId: String, getAllAdDataModel: GetAllAdDataModel) = intent {
        reduce {
            with(getAllAdDataModel) {
                state.copy(
                    prefill = prefill,
                    fileList = reduceInitialFileList(adAttachments),
                    userChoiceCVForJobProfileScreen = reduceInitialCVChoice(adAttachments),
                    userFirstName = StringWithValidityInfo(
                        text = prefill?.firstname ?: "",
                        validityData = ValidityData(true, ""),
                    ),
                    userLastName = StringWithValidityInfo(
                        text = prefill?.lastname ?: "",
                        validityData = ValidityData(true, ""),
                    ),
                    userEmail = StringWithValidityInfo(
                        text = prefill?.email ?: "",
                        validityData = ValidityData(true, ""),
                    ),
                    userPhoneNumber = state.userPhoneNumber.copy(
                        prefix = (prefill?.resolveUserPhoneNumberPrefix() ?: NO_INTERNATIONAL_CALLING_CODE_ID).toString(),
                        number = prefill?.resolveUserPhoneNumber() ?: "",
                    ),
                    userPhoneNumberPrefix = prefill?.resolveUserPhoneNumberPrefix() ?: NO_INTERNATIONAL_CALLING_CODE_ID,
                    coverLetter = prefill?.resolvePrefilledCoverLetter() ?: "",
                    isStep1FilledByDefault = isStep1FilledByDefault(getAllAdDataModel),
                    adData = this@with,
                    adId = adId,
                    jobTitle = ad?.position.orEmpty(),
                    companyName = ad?.companyName.orEmpty(),
                    additionalFormFieldList = prefill?.additionalFormFieldsWithAnswers.orEmpty(),
                    currentStep = state.currentFormVersion.getFirstScreen(prefill?.additionalFormFieldsWithAnswers.isNotNullOrEmpty()),
                )
            }
        }
    }

    /**
     * The draft save is launched before the step changes, so it captures the answers of the step
     * being left.
     */
    fun onNextClick() = intent {
        updateDraft()
        goToNextScreen()
        trackStepChange()
    }

    /**
     * The choice is also stored as previousClickedCVOption. A CV of the job profile is put in the
     * list (one from the device is uploaded by the screen). The step stays: the CV step then shows
     * the chosen CV (or its upload button), whose Next goes on.
     */
    fun onNextClickForJobProfileCVScreen(userChoiceCVForJobProfileScreen: FileSource?) = intent {
        // The chosen source is stored both as the current choice and as previousClickedCVOption
        // before the overload below acts on it.
        with(userChoiceCVForJobProfileScreen) {
            reduce {
                state.copy(
                    userChoiceCVForJobProfileScreen = userChoiceCVForJobProfileScreen,
                    previousClickedCVOption = userChoiceCVForJobProfileScreen,
                )
            }
            onNextClickForJobProfileCVScreen(this@intent, userChoiceCVForJobProfileScreen)
        }
    }

    /**
     * The form's version gives the next step; the receipt (Success) has none.
     */
    private fun goToNextScreen() = intent {
        GoToNextScreen(this)
    }

    /**
     * Only one thing is undone per press, checked in this order. The prefix popup closes first,
     * then a CV choice on the CV step is cleared, then the AI preview closes, then the AI letter
     * closes. Only after all of those does the form go back a step, or it is left from GeneralInfo
     * or Success. For example, on CoverLetter with both the AI letter and its preview open, the
     * first press closes only the preview and the second closes the letter.
     */
    fun onBackClick() = intent {
        when {
            state.isPrefixPopupVisible -> {
                changePrefixPopupVisibility(isPrefixPopupVisible = false)
            }

            // Going back from the CV step after choosing a CV removes the CV files and the choice,
            // and stays on the CV step.
            state.userChoiceCVForJobProfileScreen != null && state.currentStep == JobApplyCurrentStep.CV -> {
                clearCVFiles()
            }

            state.isAiApplicationLetterPreviewVisible && state.currentStep == JobApplyCurrentStep.CoverLetter -> {
                closeAiApplicationLetterPreview()
            }

            state.isAiApplicationLetterVisible && state.currentStep == JobApplyCurrentStep.CoverLetter -> {
                closeAiApplicationLetter()
            }

            // Any step other than GeneralInfo and Success goes to the previous step. Those two
            // leave the form, with an exit event sent first.
            checkIfShouldNavigateBack(state.currentStep).not() -> {
                goToPreviousScreen()
                trackStepChange()
            }

            else -> {
                trackExit()
                postSideEffect(JobApplySideEffect.NavigateBack)
            }
        }
    }

    /**
     * The exit is tracked with the step the user was on.
     */
    fun onCloseClick() = intent {
        trackExit()
        postSideEffect(JobApplySideEffect.NavigateBack)
    }

    private fun checkIfShouldNavigateBack(currentStep: JobApplyCurrentStep) =
        currentStep == JobApplyCurrentStep.GeneralInfo || currentStep == JobApplyCurrentStep.Success

    /**
     * The form's version gives the previous step; at the first step the form is left.
     */
    private fun goToPreviousScreen() = intent {
        GoToPreviousScreen(this)
    }

    /**
     * Attachments already on the server have no local file, so each one gets Uri.EMPTY and a null
     * MIME type and is known by its fileId and file name. Step and source both come from the
     * attachment type. A null list gives an empty list.
     */
    private fun reduceInitialFileList(attachments: List<AdAttachments>?) = attachments?.map { adAttachment ->
        JobAttachedFileData(
            step = getStepFromType(adAttachment.attachmentType),
            fileId = adAttachment.fileId,
            filePickerData = FilePickerData(
                uri = Uri.EMPTY,
                mimeType = null,
                displayName = adAttachment.fileName,
            ),
            sourceForFile = getFileSourceFromType(adAttachment.attachmentType),
        )
    } ?: emptyList()

    /**
     * The first attachment whose type is a CV decides the preselected source. The result is null
     * when there are no attachments or none of them is a CV.
     */
    private fun reduceInitialCVChoice(attachments: List<AdAttachments>?) = attachments?.firstOrNull {
        it.attachmentType.isCV()
    }?.attachmentType?.let { getFileSourceFromType(it) }

    fun updateUserFirstName(userFirstName: StringWithValidityInfo) = intent {
        reduce { state.copy(userFirstName = userFirstName) }
        updateGeneralInfoValidity()
    }

    fun updateUserLastName(userLastName: StringWithValidityInfo) = intent {
        reduce { state.copy(userLastName = userLastName) }
        updateGeneralInfoValidity()
    }

    fun updateUserEmail(userEmail: StringWithValidityInfo) = intent {
        reduce { state.copy(userEmail = userEmail) }
        updateGeneralInfoValidity()
    }

    /**
     * Each argument is optional. A prefix alone changes only the prefix. A number also updates
     * validity, where a missing isValid counts as invalid. isValid or errorMessage given without a
     * number changes nothing.
     */
    fun updateUserPhoneNumber(
        prefix: Int? = null,
        number: String? = null,
        isValid: Boolean? = null,
        errorMessage: String? = null,
    ) = intent {
        prefix?.let { updateUserPhoneNumberPrefix(it) }

        number?.let {
            updateUserPhoneNumber(userPhoneNumber = it)
            updateUserPhoneNumberValidity(isValid = isValid ?: false, errorMessage = errorMessage)
        }
    }

    private fun updateUserPhoneNumber(userPhoneNumber: String) = intent {
        reduce { state.copy(userPhoneNumber = state.userPhoneNumber.copy(number = userPhoneNumber)) }
    }

    private fun updateUserPhoneNumberPrefix(userPhoneNumberPrefix: Int) = intent {
        // Both copies of the prefix are kept in step here: the Int field and the String inside
        // userPhoneNumber.
        reduce { state.copy(userPhoneNumberPrefix = userPhoneNumberPrefix, userPhoneNumber = state.userPhoneNumber.copy(prefix = userPhoneNumberPrefix.toString())) }
    }

    fun changePrefixPopupVisibility(isPrefixPopupVisible: Boolean) = intent {
        reduce { state.copy(isPrefixPopupVisible = isPrefixPopupVisible) }
    }

    /**
     * Only first name, last name and email decide areGeneralInfoFieldsValid; the phone number's
     * validity is not part of it. The flag is recomputed after each of the three field updates.
     */
    private fun updateGeneralInfoValidity() = intent {
        val isGeneralInfoFilledCorrectly = with(state) {
            userFirstName.validityData.isValid() && userLastName.validityData.isValid() && userEmail.validityData.isValid()
        }
        reduce { state.copy(areGeneralInfoFieldsValid = isGeneralInfoFilledCorrectly) }
    }

    /**
     * The step read here is whatever the state holds when this intent runs.
     */
    private fun trackStepChange() = intent {
        trackStepChange(
            state.adId,
            state.currentStep,
            state.additionalFormFieldList.isNotEmpty(),
            pulseTrackerHelper,
            state.currentFormVersion,
        )
    }

    private fun trackExit() = intent {
        trackUserExit(state.adId, state.currentStep, pulseTrackerHelper)
    }

    /**
     * The answer selection itself is done by the syntax-level onRadioClick overload.
     */
    fun onRadioClick(uuid: String, clickedAnswerText: String) = intent {
        reduce { state.copy(isStepDisplayedEventTracked = false) }
        this.onRadioClick(uuid, clickedAnswerText)
    }

    /**
     * A choice among the question's answers selects that one alone; any other text becomes the
     * question's one (free-text) answer.
     */
    fun onAFFAnswerChange(questionId: String, answer: String) = intent {
        // For example, with answers "Yes" and "No", the answer "No" checks No and unchecks Yes.
        // The answer "Maybe" replaces both with a single checked "Maybe", so the listed options
        // are gone from that question.
        reduce {
            state.copy(
                additionalFormFieldList = state.additionalFormFieldList.map { field ->
                    when {
                        field.uuid != questionId -> field
                        field.answers.any { it.textContent == answer } -> field.copy(answers = field.answers.map { it.copy(isChecked = it.textContent == answer) })
                        else -> field.copy(answers = listOf(AdAFFAnswer(textContent = answer, isChecked = true)))
                    }
                },
            )
        }
    }

    /** A checkbox answer is ticked or unticked; the question's other answers stay. */
    fun onCheckboxClick(uuid: String, clickedAnswerText: String) = intent {
        reduce {
            state.copy(
                isStepDisplayedEventTracked = false,
                additionalFormFieldList = state.additionalFormFieldList.map { field ->
                    if (field.uuid != uuid) field else field.copy(answers = field.answers.map { if (it.textContent == clickedAnswerText) it.copy(isChecked = !it.isChecked) else it })
                },
            )
        }
    }

    /**
     * The counter text is the plain character count over 4000. For example, 120 characters gives
     * "120/4000". No length limit is enforced here.
     */
    fun updateCoverLetter(coverLetter: String) = intent {
        if (!isStartWritingCoverLetterTracked) {
            pulseTrackerHelper.track(JobApplyTracking.trackStartsWritingCoverLetter(state.adId))
            isStartWritingCoverLetterTracked = true
        }
        reduce { state.copy(coverLetter = coverLetter, coverLetterLength = "${coverLetter.length}/4000") }
    }

    /**
     * When the list already holds MAX_ATTACHMENT_ALLOWED_COUNT files or more, the call does
     * nothing and gives no message.
     */
    fun onUploadFile(file: FilePickerData, source: FileSource) = intent {
        if (state.fileList.size < MAX_ATTACHMENT_ALLOWED_COUNT) {
            when (source) {
                // A generated job-profile CV is not uploaded from the device;
                // addCVFromJobProfileToFileList adds it instead.
                FileSource.CVGeneratedFromJobProfile -> {}

                FileSource.CVNotFromJobProfile,
                FileSource.CVUploadedToJobProfile,
                FileSource.CoverLetter,
                -> {
                    uploadFile(state.adId, file, source)
                }

                // For "Other" files, picking the same FilePickerData again (compared with ==)
                // removes the earlier entry instead of uploading a second copy, so a repeated pick
                // toggles the file.
                FileSource.Other -> {
                    if (state.fileList.none { it.filePickerData == file }) {
                        uploadFile(state.adId, file, source)
                    } else {
                        reduce {
                            state.copy(
                                fileList = state.fileList.minus(
                                    state.fileList.first { it.filePickerData == file },
                                ),
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * The server gives the file an upload address; the screen sends the file there and reports
     * back through onFileUploaded.
     */
    private fun uploadFile(adId: String, filePickerEvent: FilePickerData, source: FileSource) = intent {
        sendUploadedFile(adId, filePickerEvent, this, source)
    }

    /**
     * The server is asked whether the sent file arrived; only then is it added to the list.
     */
    fun onFileUploaded(step: JobApplyCurrentStep, fileId: String, filePickerData: FilePickerData, sourceForCV: FileSource) = intent {
        onFileUploaded(fileId, this, step, filePickerData, sourceForCV)
    }

    /**
     * Before changing the list, this sends a tracking event for the source clicked. Any source
     * other than the two job-profile ones is tracked as a plain upload click.
     */
    internal fun addCVFromJobProfileToFileList(sourceOfCV: FileSource) = intent {
        pulseTrackerHelper.track(
            when (sourceOfCV) {
                FileSource.CVUploadedToJobProfile -> {
                    JobApplyTracking.trackClickOnUploadedDocumentToJobProfile(adId = state.adId)
                }

                FileSource.CVGeneratedFromJobProfile -> {
                    JobApplyTracking.trackClickOnUseJobProfileAsCV(adId = state.adId)
                }

                else -> {
                    JobApplyTracking.trackClickOnUploadDocument(state.adId)
                }
            },
        )

        val fileList = state.fileList.toMutableList()
        // Every existing CV-step entry is dropped first, so this path leaves exactly one CV-step
        // entry.
        fileList.removeIf { it.step == JobApplyCurrentStep.CV }

        // Only CVGeneratedFromJobProfile fetches the generated CV; every other source fetches the
        // uploaded one.
        val cvFromJobProfile = if (sourceOfCV == FileSource.CVGeneratedFromJobProfile) {
            getJobProfileGeneratedCV(adId = state.adId)
        } else {
            getJobProfileUploadedCV(adId = state.adId)
        }
        // If the fetch fails, the entry is still added, with an empty fileId and no display name.
        fileList.add(
            JobAttachedFileData(
                step = JobApplyCurrentStep.CV,
                fileId = cvFromJobProfile?.fileId ?: "",
                filePickerData = FilePickerData(
                    uri = Uri.EMPTY,
                    mimeType = null,
                    displayName = cvFromJobProfile?.fileName,
                ),
                sourceForFile = sourceOfCV,
            ),
        )
        reduce {
            state.copy(fileList = fileList)
        }
    }

    /**
     * The Authorization header is the signed-in user's authentication header, or "" when there is
     * none. A fileId that is not in the list gives an empty URL and an empty file name.
     */
    fun onDownloadClick(fileId: String) = intent {
        val jobAttachedFileData = state.fileList.find { it.fileId == fileId }

        postSideEffect(
            JobApplySideEffect.DownloadFile(
                downloadUrl = getDownloadUrlForFile(
                    adId = state.adId,
                    file = jobAttachedFileData,
                ),
                fileName = jobAttachedFileData?.filePickerData?.fileName.orEmpty(),
                headers = mapOf("Authorization" to spidInfo.authenticationHeader.orElse(""))
            )
        )
    }

    /**
     * A download URL exists only for job-profile CVs, and it is fetched again on each click. Every
     * other source, or a null file, gives "".
     */
    private suspend fun getDownloadUrlForFile(adId: String, file: JobAttachedFileData?) = when (file?.sourceForFile) {
        FileSource.CVGeneratedFromJobProfile -> getJobProfileGeneratedCV(adId)?.downloadUrl?.url.orEmpty()
        FileSource.CVUploadedToJobProfile -> getJobProfileUploadedCV(adId)?.downloadUrl?.url.orEmpty()
        else -> ""
    }

    /**
     * Both branches remove every entry with this fileId. The CV branch can also reset the CV
     * screen, clearing the chosen source and the "file already added" error.
     */
    fun onRemoveFileClick(fileId: String, fileSource: FileSource, isCVFileSource: Boolean = false, resetCVScreenState: Boolean = false) = intent {
        if (isCVFileSource) {
            reduce {
                val fileList = state.fileList.toMutableList()
                fileList.removeIf { it.fileId == fileId }
                val resetState = state.copy(isStepDisplayedEventTracked = false, fileList = fileList)
                if (resetCVScreenState) {
                    resetState.copy(
                        userChoiceCVForJobProfileScreen = null,
                        canDisplayFileAlreadyAddedError = null,
                    )
                } else {
                    resetState
                }
            }
        } else {
            reduce {
                state.copy(isStepDisplayedEventTracked = false, fileList = state.fileList.filterNot { it.fileId == fileId })
            }
        }
    }

    /**
     * Each CV-step file is removed through its own onRemoveFileClick intent, without the CV-screen
     * reset. The choice is then cleared here separately.
     */
    private fun clearCVFiles() = intent {
        state.fileList
            .filter { it.step == JobApplyCurrentStep.CV }
            .forEach {
                onRemoveFileClick(fileId = it.fileId, fileSource = it.sourceForFile)
            }
        reduce {
            state.copy(userChoiceCVForJobProfileScreen = null)
        }
    }

    private suspend fun getJobProfileGeneratedCV(adId: String) =
        jobApplyUseCases.getJobProfileGeneratedCVUseCase(adId).getOrNull()

    private suspend fun getJobProfileUploadedCV(adId: String) =
        jobApplyUseCases.getJobProfileUploadedCVUseCase(adId).getOrNull()

    /**
     * The work runs in viewModelScope, so this intent returns at once. doesUploadedCVExist is read
     * after CheckCvUploadedToJobProfile has completed.
     */
    private fun isCVUploadedToJobProfile() = intent {
        viewModelScope.launch {
            CheckCvUploadedToJobProfile(this@intent)
            if (state.doesUploadedCVExist) {
                // An uploaded job-profile CV is preselected, and the automatic retrieval is
                // tracked, even if a CV entry already exists.
                reduce { state.copy(isStepDisplayedEventTracked = false, userChoiceCVForJobProfileScreen = FileSource.CVUploadedToJobProfile) }
                val uploadedCV = getJobProfileUploadedCV(state.adId)

                pulseTrackerHelper.track(JobApplyTracking.trackProfileCVIsAutomaticallyRetrieved(state.adId))

                // The guard checks by source, so an entry that an earlier call or the initial
                // attachments already added is not added twice.
                if (state.fileList.none { it.sourceForFile == FileSource.CVUploadedToJobProfile }) {
                    reduce {
                        state.copy(
                            isStepDisplayedEventTracked = false,
                            fileList = state.fileList.plus(
                                JobAttachedFileData(
                                    step = JobApplyCurrentStep.CV,
                                    fileId = uploadedCV?.fileId ?: "",
                                    filePickerData = FilePickerData(
                                        uri = Uri.EMPTY,
                                        mimeType = null,
                                        displayName = uploadedCV?.fileName,
                                    ),
                                    sourceForFile = FileSource.CVUploadedToJobProfile,
                                ),
                            ),
                        )
                    }
                }
            }
        }
    }

    /**
     * The pending draft save is cancelled so it cannot run during or after the submit. A sent
     * application shows the receipt with its confetti and the job ads recommended beside the ad;
     * a refused one stays on the form with an error.
     */
    fun onSendApplicationClick() = intent {
        updateDraftJob.cancel()
        reduce { state.copy(isSending = true) }
        // The request runs in viewModelScope, so it is not tied to this intent. isSending is
        // cleared on both outcomes.
        viewModelScope.launch {
            // The four contact fields are folded into a single input for the request.
            val userInput = reduceUserToInput(
                state.userPhoneNumber,
                state.userFirstName,
                state.userLastName,
                state.userEmail,
            )

            jobApplyUseCases.postJobApplyApplicationUseCase(state.adId, userInput, state.coverLetter, state.fileList, state.additionalFormFieldList)
                .onSuccess {
                    // Recommendations are requested before the step switches to Success.
                    FetchRecommendations(state.adId, this@intent)
                    reduce { state.copy(isSending = false, currentStep = JobApplyCurrentStep.Success, isConfettiVisible = true) }
                }
                .onFailure {
                    reduce { state.copy(isSending = false) }
                    postSideEffect(JobApplySideEffect.ShowErrorGeneric)
                }
        }
    }

    /**
     * Cancelling the previous save first means only the most recent draft request is kept running
     * when Next is pressed quickly.
     */
    private fun updateDraft() = intent {
        updateDraftJob.cancel()
        updateDraftJob = viewModelScope.launch {
            val userInput = reduceUserToInput(
                state.userPhoneNumber,
                state.userFirstName,
                state.userLastName,
                state.userEmail,
            )
            // A failed draft save only shows the generic error; the step change in onNextClick
            // still goes ahead.
            val result = jobApplyUseCases.postSaveDraftUseCase(state.adId, userInput, state.coverLetter, state.additionalFormFieldList, state.fileList)
            result.onFailure {
                postSideEffect(JobApplySideEffect.ShowErrorGeneric)
            }
        }
    }

    fun onDisabledCvOptionClick(cause: DisabledCvOptionCause) = intent {
        this.onDisabledCvOptionClick(cause)
    }

    /**
     * Opening starts from whatever conversation state is left. closeAiApplicationLetter is what
     * resets it.
     */
    fun openAiApplicationLetter() = intent {
        pulseTrackerHelper.track(JobApplyTracking.trackClickOnAiApplicationLetter(state.adId, state.jobTitle, state.hasJobProfile))
        reduce {
            state.copy(isAiApplicationLetterVisible = true)
        }
    }

    /**
     * Unlike openAiApplicationLetter, this seeds the assistant's letter with the current cover
     * letter and makes it editable. Both send the same tracking event.
     */
    fun editAiApplicationLetter() = intent {
        pulseTrackerHelper.track(JobApplyTracking.trackClickOnAiApplicationLetter(state.adId, state.jobTitle, state.hasJobProfile))
        reduce {
            state.copy(isStepDisplayedEventTracked = false, isAiApplicationLetterVisible = true, aiApplicationLetter = state.coverLetter, isAiApplicationLetterEditable = true)
        }
    }

    /**
     * Closing also wipes the conversation, its history and the input, so reopening starts a fresh
     * conversation.
     */
    fun closeAiApplicationLetter() = intent {
        reduce { state.copy(isAiApplicationLetterVisible = false) }
        clearAiApplicationLetterState()
    }

    private fun clearAiApplicationLetterState() = intent {
        reduce {
            state.copy(
                isStepDisplayedEventTracked = false,
                clickedQuestionId = null,
                displayModelList = listOf(),
                displayModel = null,
                aiApplicationLetter = null,
                aiApplicationLetterInput = "",
                isAiApplicationLetterToggleAiActive = false,
                isAiApplicationLetterPreviewVisible = false,
                isAiApplicationLetterKeyboardExpanded = false,
                isAiApplicationLetterEditable = false,
            )
        }
    }

    fun openAiApplicationLetterPreview() = intent {
        reduce {
            state.copy(isStepDisplayedEventTracked = false, isAiApplicationLetterPreviewVisible = true)
        }
    }

    fun closeAiApplicationLetterPreview() = intent {
        reduce { state.copy(isStepDisplayedEventTracked = false, isAiApplicationLetterPreviewVisible = false) }
    }

    fun onAiApplicationToggleSwitchClick(isActive: Boolean) = intent {
        reduce { state.copy(isStepDisplayedEventTracked = false, isAiApplicationLetterToggleAiActive = isActive) }
    }

    fun onAiApplicationLetterKeyboardExpandStateChange(isExpanded: Boolean) = intent {
        reduce { state.copy(isStepDisplayedEventTracked = false, isAiApplicationLetterKeyboardExpanded = isExpanded) }
    }

    /**
     * Text longer than AI_APPLICATION_LETTER_INPUT_MAX_LENGTH is not cut down. The whole change is
     * ignored and the previous input stays.
     */
    fun onAiApplicationLetterTextChange(text: String) = intent {
        if (text.length <= AI_APPLICATION_LETTER_INPUT_MAX_LENGTH) {
            reduce { state.copy(isStepDisplayedEventTracked = false, aiApplicationLetterInput = text) }
        }
    }

    /**
     * The conversation list is emptied first. A pending entry with the default action shows while
     * the request runs.
     */
    fun getInitialAiApplicationLetterFromApi() = intent {
        reduce { state.copy(displayModelList = listOf(), displayModel = null) }

        // Get initial cover letter from backend with a "Default" quick action
        val defaultUserAction = AiApplicationLetterQuickAction.DEFAULT.actionQuery

        reduce { state.copy(displayModel = DisplayModel(InteractionInput(userAction = defaultUserAction, userFreetext = "", modelExplanation = "", modelText = ""))) }

        scrollToTheBottomOfAiApplicationLetterAssistantConversation(isAdditionalElementDisplayed = false)

        // The request sends empty free text and the current history. On success the reply replaces
        // the pending displayModel instead of being appended to displayModelList.
        viewModelScope.launch {
            jobApplyUseCases.getAiApplicationLetterUseCase(
                state.adId,
                defaultUserAction,
                "",
                state.history,
            )
                .onSuccess {
                    reduce { state.copy(isStepDisplayedEventTracked = false, aiApplicationLetter = it?.modelText, displayModel = DisplayModel(InteractionInput(modelText = it?.modelText, modelExplanation = it?.modelExplanation, userAction = "", userFreetext = ""))) }
                    scrollToTheBottomOfAiApplicationLetterAssistantConversation(isAdditionalElementDisplayed = true)
                }
                .onFailure {
                    postSideEffect(JobApplySideEffect.ShowErrorGeneric)
                }
        }
    }

    /**
     * The letter is set to "" and a pending entry showing the user's text appears while the
     * request runs. The input field itself is not cleared here.
     */
    fun onAiApplicationLetterSendClick() = intent {
        val userFreetext = state.aiApplicationLetterInput

        reduce {
            state.copy(
                aiApplicationLetter = "",
                displayModel = DisplayModel(
                    interaction = InteractionInput(
                        userAction = null,
                        userFreetext = userFreetext,
                        modelText = null,
                        modelExplanation = null,
                    ),
                ),
            )
        }

        scrollToTheBottomOfAiApplicationLetterAssistantConversation(isAdditionalElementDisplayed = true)

        getAiApplicationLetterFromApi(
            userAction = null,
            userFreetext = userFreetext,
        )
    }

    /**
     * While the request runs, the pending entry shows the quick action's name.
     */
    fun onAiApplicationLetterQuickActionClick(quickAction: AiApplicationLetterQuickAction) = intent {
        reduce {
            state.copy(
                aiApplicationLetter = "",
                displayModel = DisplayModel(
                    interaction = InteractionInput(
                        userAction = quickAction.name,
                        userFreetext = null,
                        modelText = null,
                        modelExplanation = null,
                    ),
                ),
            )
        }

        scrollToTheBottomOfAiApplicationLetterAssistantConversation(isAdditionalElementDisplayed = true)

        getAiApplicationLetterFromApi(
            userAction = quickAction,
            userFreetext = null,
        )
    }

    /**
     * The request sends the quick action's actionQuery, and on success the pending displayModel is
     * appended to displayModelList. The history is rebuilt from that same list. If displayModel was
     * set to null before the response arrives, for example by clearAiApplicationLetterState, the
     * state is left as it is.
     */
    private fun getAiApplicationLetterFromApi(userAction: AiApplicationLetterQuickAction?, userFreetext: String?) = intent {
        viewModelScope.launch {
            jobApplyUseCases.getAiApplicationLetterUseCase(
                state.adId,
                userAction?.actionQuery,
                userFreetext,
                state.history,
            )
                .onSuccess {
                    // The history is rebuilt from the list plus the new entry before both are
                    // stored, so the next request carries this turn.
                    reduce {
                        val displayModel = state.displayModel ?: return@reduce state
                        state.copy(
                            isStepDisplayedEventTracked = false,
                            history = getHistoryForAiApplicationLetter(
                                listOf(
                                    *state.displayModelList.toTypedArray(),
                                    displayModel.copy(interaction = InteractionInput(userAction = userAction?.actionQuery, userFreetext = userFreetext, modelExplanation = it?.modelExplanation, modelText = it?.modelText)),
                                ),
                            ),
                            aiApplicationLetter = it?.modelText,
                            displayModelList = listOf(
                                *state.displayModelList.toTypedArray(),
                                displayModel.copy(interaction = InteractionInput(userAction = userAction?.actionQuery, userFreetext = userFreetext, modelExplanation = it?.modelExplanation, modelText = it?.modelText)),
                            ),
                            displayModel = null,
                        )
                    }
                    scrollToTheBottomOfAiApplicationLetterAssistantConversation(isAdditionalElementDisplayed = false)
                }
                .onFailure {
                    // On failure the pending entry is still appended, with the letter as it stood
                    // and an empty explanation. history is left unchanged, so a failed turn is not
                    // sent with the next request.
                    reduce {
                        val displayModel = state.displayModel ?: return@reduce state
                        state.copy(
                            isStepDisplayedEventTracked = false,
                            aiApplicationLetter = state.aiApplicationLetter,
                            displayModelList = listOf(
                                *state.displayModelList.toTypedArray(),
                                displayModel.copy(
                                    interaction = InteractionInput(
                                        userAction = userAction?.name,
                                        userFreetext = userFreetext,
                                        modelText = state.aiApplicationLetter,
                                        modelExplanation = "",
                                    ),
                                ),
                            ),
                            displayModel = null,
                        )
                    }
                    postSideEffect(JobApplySideEffect.ShowErrorGeneric)
                    scrollToTheBottomOfAiApplicationLetterAssistantConversation(isAdditionalElementDisplayed = false)
                }
        }
    }

    /**
     * For example, a list holding an entry with userFreetext "hi" and modelText "Dear…", plus an
     * entry whose four fields are null or whitespace only, gives a single InteractionInput. The
     * order of the list is kept.
     */
    internal fun getHistoryForAiApplicationLetter(
        displayModelList: List<DisplayModel>,
    ) = displayModelList
        .mapNotNull { displayModel ->
            val emptyDisplayModelChecklist = with(displayModel) {
                listOf(
                    interaction.modelText,
                    interaction.modelExplanation,
                    interaction.userFreetext,
                    interaction.userAction,
                )
            }

            if (emptyDisplayModelChecklist.all { it.isNullOrBlank() }) {
                // entries without any interaction content are left out of the history
                null
            } else {
                with(displayModel) {
                    InteractionInput(
                        userAction = interaction.userAction,
                        userFreetext = interaction.userFreetext,
                        modelText = interaction.modelText,
                        modelExplanation = interaction.modelExplanation,
                    )
                }
            }
        }

    internal fun scrollToTheBottomOfAiApplicationLetterAssistantConversation(isAdditionalElementDisplayed: Boolean) = intent {
        with(state) {
            // The wait is longer or shorter depending on whether the input keyboard is expanded,
            // plus 50 ms either way.
            val thoughtsReactionTime = if (state.isAiApplicationLetterKeyboardExpanded) {
                AI_APPLICATION_LETTER_THOUGHTS_REACTION_TIMER + 50L
            } else {
                AI_APPLICATION_LETTER_THOUGHTS_REACTION_TIMER_FOR_REGULAR_CHAT + 50L
            }
            delay(thoughtsReactionTime)
            postSideEffect(
                JobApplySideEffect.ScrollToLastElementInAiApplicationLetter(
                    with(state) {
                        // This is read after the delay, so entries appended while waiting are
                        // counted. The index is the number of entries, plus one for each entry
                        // with an explanation, plus one if an additional element is shown. For
                        // example, 3 entries, 2 of them with explanations, and an additional
                        // element give 3 + 2 + 1 = 6.
                        displayModelList.size + displayModelList.count { it.interaction.modelExplanation.isNotNullOrEmpty() } + if (isAdditionalElementDisplayed) 1 else 0
                    },
                ),
            )
        }
    }

    fun onCopyAiApplicationLetterClick(text: String) = intent {
        this.onCopyAiApplicationLetterClick(text)
    }

    /**
     * Going through updateCoverLetter means the first use also sends the "starts writing" event
     * and updates the length counter.
     */
    fun onUseAiApplicationLetterClick(text: String) = intent {
        updateCoverLetter(text)
        closeAiApplicationLetter()
    }

    fun onCloseAiApplicationTooltip() = intent {
        reduce { state.copy(isStepDisplayedEventTracked = false, isAiApplicationTooltipVisible = false) }
    }
}

package com.talvimex.job.apply.viewmodel

import com.oblera.nmp.job.shared.ui.phone.CountryPrefixModel
import com.talvimex.job.apply.data.model.AiApplicationLetterQuickAction
import com.talvimex.job.apply.data.model.DisplayModel
import com.talvimex.job.apply.data.model.FileSource
import com.talvimex.job.apply.data.model.InteractionInput
import com.talvimex.job.apply.data.model.JobAttachedFileData
import com.talvimex.job.apply.data.model.StringWithValidityInfo
import com.talvimex.job.apply.data.model.responses.GetAllAdDataModel
import com.talvimex.job.apply.data.model.responses.Prefill
import com.talvimex.job.apply.data.model.responses.PrivacyPolicy
import com.talvimex.job.apply.data.model.responses.TermsAndConditions
import com.talvimex.job.apply.utils.ValidityData
import com.oblera.nmp.job.shared.data.model.JobRecommendationsData
import com.talvimex.job.apply.data.model.PhoneNumberStringWithValidityInfo
import com.talvimex.job.apply.data.model.responses.AdAdditionalFormFields
import com.talvimex.job.apply.utils.JobApplyCurrentStep
import com.talvimex.job.apply.utils.JobApplyFormVersions

/**
 * The job application form's state, as its reducers read and copy it. It holds the members that the reducers in the
 * build use; the view model starts it as JobApplyState().
 */
data class JobApplyState(
    val isPrefixPopupVisible: Boolean = false,
    val isAiApplicationLetterPreviewVisible: Boolean = false,
    /** The letter text to copy to the clipboard, set when the applicant taps copy. */
    val showCopyToClipboard: String? = null,
    /** The ad's additional questions with the applicant's answers. */
    val additionalFormFieldList: List<AdAdditionalFormFields> = emptyList(),
    /** The form's version (the order of its steps) and the step it opens on. */
    val currentFormVersion: JobApplyFormVersions = JobApplyFormVersions.getDefault(),
    val firstScreen: JobApplyCurrentStep = JobApplyCurrentStep.GeneralInfo,
    val userPhoneNumber: PhoneNumberStringWithValidityInfo = PhoneNumberStringWithValidityInfo(),
    /** The AI application letter's conversation, the applicant's text to send it and whether its input shows. */
    val aiApplicationLetterConversationDisplay: List<DisplayModel> = emptyList(),
    val aiApplicationLetterFreetext: String = "",
    val isAiApplicationLetterInputVisible: Boolean = false,
    val hasClearedAiApplicationLetter: Boolean = false,
    /** The ad, its draft, and the step the form shows. */
    val adId: String = "",
    val adData: GetAllAdDataModel? = null,
    val prefill: Prefill? = null,
    val jobTitle: String = "",
    val companyName: String = "",
    val hasJobProfile: Boolean = false,
    val doesUploadedCVExist: Boolean = false,
    val currentStep: JobApplyCurrentStep = JobApplyCurrentStep.Loading,
    val isLoading: Boolean = false,
    val isStep1FilledByDefault: Boolean = false,
    val isStepDisplayedEventTracked: Boolean = false,
    /** The general info: names and e-mail with their checks, the phone number's calling code, and whether all pass. */
    val userFirstName: StringWithValidityInfo = StringWithValidityInfo("", ValidityData(false, "")),
    val userLastName: StringWithValidityInfo = StringWithValidityInfo("", ValidityData(false, "")),
    val userEmail: StringWithValidityInfo = StringWithValidityInfo("", ValidityData(false, "")),
    val userPhoneNumberPrefix: Int = NO_INTERNATIONAL_CALLING_CODE_ID,
    val areGeneralInfoFieldsValid: Boolean = false,
    /** The attached files, and the CV's source as the applicant chose it. */
    val fileList: List<JobAttachedFileData> = emptyList(),
    val userChoiceCVForJobProfileScreen: FileSource? = null,
    val previousClickedCVOption: FileSource? = null,
    val fileSourceForCV: FileSource? = null,
    val canDisplayFileAlreadyAddedError: Boolean? = null,
    /** The cover letter and its length as the field shows it ("120/4000"). */
    val coverLetter: String = "",
    val coverLetterLength: String = "",
    /** Sending, and the receipt's confetti and job recommendations. */
    val isSending: Boolean = false,
    val isConfettiVisible: Boolean = false,
    val recommendations: JobRecommendationsData? = null,
    /** The AI application letter assistant: shown, its tooltip, its toggle and keyboard, the letter, the turns and the request's error. */
    val isAiApplicationLetterVisible: Boolean = false,
    val isAiApplicationTooltipVisible: Boolean = false,
    val isAiApplicationLetterToggleAiActive: Boolean = false,
    val isAiApplicationLetterKeyboardExpanded: Boolean = false,
    val isAiApplicationLetterEditable: Boolean = false,
    val isAutomaticGenerationEnabled: Boolean? = null,
    val aiApplicationLetter: String? = null,
    val aiApplicationLetterInput: String = "",
    val aiApplicationLetterError: String? = null,
    val clickedQuestionId: String? = null,
    val displayModelList: List<DisplayModel> = emptyList(),
    val displayModel: DisplayModel? = null,
    val history: List<InteractionInput> = emptyList(),
    /** The countries whose calling code the phone number can take. */
    val prefixCountryList: List<CountryPrefixModel> = listOf(
        CountryPrefixModel("47", "\uD83C\uDDF3\uD83C\uDDF4"),
        CountryPrefixModel("46", "\uD83C\uDDF8\uD83C\uDDEA"),
        CountryPrefixModel("45", "\uD83C\uDDE9\uD83C\uDDF0"),
        CountryPrefixModel("358", "\uD83C\uDDEB\uD83C\uDDEE"),
        CountryPrefixModel("354", "\uD83C\uDDEE\uD83C\uDDF8"),
        CountryPrefixModel("44", "\uD83C\uDDEC\uD83C\uDDE7"),
        CountryPrefixModel("49", "\uD83C\uDDE9\uD83C\uDDEA"),
        CountryPrefixModel("48", "\uD83C\uDDF5\uD83C\uDDF1"),
    ),
) {
    /** The ad form's terms and privacy policy, which the preview step shows above the send button. */
    val termsAndConditions: TermsAndConditions? get() = adData?.formInfo?.termsAndConditions
    val privacyPolicy: PrivacyPolicy? get() = adData?.formInfo?.privacyPolicy

    /** How many other documents the ad's form takes. */
    val attachmentLimitForOthers: Int get() = adData?.formInfo?.attachmentsLimit ?: MAX_ATTACHMENT_ALLOWED_COUNT

    /** The quick actions the assistant offers once it has written (the default letter is its first answer). */
    val aiApplicationLetterQuickActionList: List<AiApplicationLetterQuickAction>
        get() = AiApplicationLetterQuickAction.entries.filter { it != AiApplicationLetterQuickAction.DEFAULT }
}

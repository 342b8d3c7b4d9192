package com.talvimex.job.apply.viewmodel

import com.talvimex.job.apply.data.model.DisplayModel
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
)

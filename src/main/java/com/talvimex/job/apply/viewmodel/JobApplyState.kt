package com.talvimex.job.apply.viewmodel

import com.talvimex.job.apply.data.model.responses.AdAdditionalFormFields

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
)

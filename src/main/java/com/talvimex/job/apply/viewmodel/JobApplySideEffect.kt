package com.talvimex.job.apply.viewmodel

import android.net.Uri
import com.talvimex.job.apply.data.model.FileSource
import com.talvimex.job.apply.utils.JobApplyCurrentStep
import no.fenrivex.android.ui.util.file.FilePickerData

/** The one-off events the job application form's view model posts to its screen. */
sealed interface JobApplySideEffect {
    /** A disabled CV option was tapped: the applicant has no CV on the job profile, has no job profile, or neither is known. */
    data object ShowErrorNoCVUploaded : JobApplySideEffect
    data object ShowErrorNoJobProfile : JobApplySideEffect
    data object ShowErrorGeneric : JobApplySideEffect
    data object ShowErrorUploadingFile : JobApplySideEffect
    data object ShowErrorMissingExtensionInFileName : JobApplySideEffect

    /** The form is left. */
    data object NavigateBack : JobApplySideEffect

    /** The picked file is to be sent to the upload address the server gave, and then checked under its id. */
    data class SendAttachment(
        val step: JobApplyCurrentStep,
        val fileId: String,
        val uri: Uri,
        val uploadUrl: String,
        val filePickerData: FilePickerData,
        val sourceForCV: FileSource,
        val headers: Map<String, String>,
    ) : JobApplySideEffect

    data class DownloadFile(val downloadUrl: String, val fileName: String, val headers: Map<String, String>) : JobApplySideEffect

    data class ChangeAISummaryVisibility(val isVisible: Boolean) : JobApplySideEffect

    /** The AI letter's conversation scrolls to this entry. */
    data class ScrollToLastElementInAiApplicationLetter(val index: Int) : JobApplySideEffect
}

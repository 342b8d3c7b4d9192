package com.talvimex.job.apply.data.model

/** Where an attached file comes from: a CV (picked on the device or taken from the job profile), a cover letter or another document. */
enum class FileSource {
    CVNotFromJobProfile,
    CVUploadedToJobProfile,
    CVGeneratedFromJobProfile,
    CoverLetter,
    Other,
}

/** The attachment type the application and its draft send for a file from this source. */
fun FileSource.getAttachmentTypeForDraft(): String = when (this) {
    FileSource.CVNotFromJobProfile,
    FileSource.CVUploadedToJobProfile,
    FileSource.CVGeneratedFromJobProfile,
    -> "CV"
    FileSource.CoverLetter -> "APPLICATION_LETTER"
    FileSource.Other -> "OTHER"
}

/** The source of a draft's file of this attachment type (a CV is taken as one picked on the device). */
fun getFileSourceFromType(type: String): FileSource = when (type) {
    "CV" -> FileSource.CVNotFromJobProfile
    "APPLICATION_LETTER" -> FileSource.CoverLetter
    else -> FileSource.Other
}

/** The form's step on which a draft's file of this attachment type is added. */
fun getStepFromType(type: String): com.talvimex.job.apply.utils.JobApplyCurrentStep = when (type) {
    "CV" -> com.talvimex.job.apply.utils.JobApplyCurrentStep.CV
    "APPLICATION_LETTER" -> com.talvimex.job.apply.utils.JobApplyCurrentStep.CoverLetter
    else -> com.talvimex.job.apply.utils.JobApplyCurrentStep.OtherDocuments
}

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

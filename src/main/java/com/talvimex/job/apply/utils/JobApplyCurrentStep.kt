package com.talvimex.job.apply.utils

/** The steps of the job application form, as the form's screen switches between them. */
enum class JobApplyCurrentStep {
    Loading,
    GeneralInfo,
    AdditionalFormFields,
    CV,
    OtherDocuments,
    CoverLetter,
    Preview,
    Success,
}

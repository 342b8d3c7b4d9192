package com.talvimex.job.apply.viewmodel

/** The one-off events the job application form's view model posts to its screen. */
sealed interface JobApplySideEffect {
    /** A disabled CV option was tapped: the applicant has no CV on the job profile, has no job profile, or neither is known. */
    data object ShowErrorNoCVUploaded : JobApplySideEffect
    data object ShowErrorNoJobProfile : JobApplySideEffect
    data object ShowErrorGeneric : JobApplySideEffect
}

package com.talvimex.job.apply.data.model

/** Why a CV option of the CV step cannot be chosen. */
enum class DisabledCvOptionCause {
    NO_CV_UPLOADED,
    NO_JOB_PROFILE,
    UNKNOWN,
}

package no.fenrivex.android.candidateprofile.jobcompass.data

import androidx.annotation.StringRes
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.data.JobSeekingStatus

/** How open the user is to a new job, the answer of the compass's openness step. */
enum class JobCompassOpenness(@StringRes val labelRes: Int) {
    ACTIVELY_SEEKING(R.string.job_compass_openness_actively_seeking),
    CONSIDERING_CHANGE(R.string.job_compass_openness_considering_change),
    OPEN_TO_RIGHT(R.string.job_compass_openness_open_to_right),
    NOT_LOOKING(R.string.job_compass_openness_not_looking),
    UNCERTAIN(R.string.job_compass_openness_uncertain),
}

/** The job profile's status of the same name. */
fun JobCompassOpenness.toJobSeekingStatus(): JobSeekingStatus = JobSeekingStatus.valueOf(name)

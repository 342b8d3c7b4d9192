/*
 * Pairs each compass aspiration with a string resource and an emoji in one fixed list, which the
 * aspirations step can render as its answers.
 */
package no.fenrivex.android.candidateprofile.jobcompass.common

import androidx.annotation.StringRes
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.jobcompass.data.JobCompassAspiration

/** An answer of the aspirations step: the aspiration, its label and the emoji shown beside it. */
data class JobCompassAspirationOptionUi(
    val value: JobCompassAspiration,
    @StringRes val labelRes: Int,
    val emoji: String,
)

/**
 * A screen iterating this list shows answers in this order, not the enum's declaration order.
 * HIGHER_SALARY is first in both, but LEADERSHIP, second in the enum, is fourth here. Each of the
 * eight enum values appears once, so an aspiration added to the enum has no answer until it is
 * added here too.
 */
val aspirationOptionsUi: List<JobCompassAspirationOptionUi> = listOf(
    JobCompassAspirationOptionUi(JobCompassAspiration.HIGHER_SALARY, R.string.job_compass_aspiration_higher_salary, "💰"),
    JobCompassAspirationOptionUi(JobCompassAspiration.PERSONAL_GROWTH, R.string.job_compass_aspiration_personal_growth, "🌱"),
    JobCompassAspirationOptionUi(JobCompassAspiration.WORK_LIFE_BALANCE, R.string.job_compass_aspiration_work_life_balance, "⚖️"),
    JobCompassAspirationOptionUi(JobCompassAspiration.LEADERSHIP, R.string.job_compass_aspiration_leadership, "🧭"),
    JobCompassAspirationOptionUi(JobCompassAspiration.TRY_NEW_ROLE, R.string.job_compass_aspiration_try_new_role, "🔄"),
    JobCompassAspirationOptionUi(JobCompassAspiration.TRY_NEW_INDUSTRY, R.string.job_compass_aspiration_try_new_industry, "🏭"),
    JobCompassAspirationOptionUi(JobCompassAspiration.RELEVANT_STUDIES, R.string.job_compass_aspiration_relevant_studies, "🎓"),
    JobCompassAspirationOptionUi(JobCompassAspiration.UNCERTAIN, R.string.job_compass_aspiration_uncertain, "🤔"),
)

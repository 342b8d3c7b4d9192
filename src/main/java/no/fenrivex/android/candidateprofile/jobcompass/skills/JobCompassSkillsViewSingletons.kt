/*
 * Holds the composable lambdas for the skills step's progress indicator and header. Because they
 * sit in an object, each lambda is created once, and the same instance is reused wherever it is
 * passed.
 */
package no.fenrivex.android.candidateprofile.jobcompass.skills

import androidx.compose.runtime.Composable
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.jobcompass.common.JobCompassProgress
import no.fenrivex.android.candidateprofile.jobcompass.common.JobCompassStep
import no.fenrivex.android.candidateprofile.jobcompass.common.JobCompassStepHeader

internal object JobCompassSkillsViewSingletons {
    /**
     * Marks the progress indicator at the SKILLS step.
     */
    val jobCompassProgressLambda: @Composable () -> Unit = { JobCompassProgress(JobCompassStep.SKILLS) }

    /**
     * Supplies the skills image, step title and subtext resources to the shared step header.
     */
    val jobCompassSkillsHeaderLambda: @Composable () -> Unit = {
        JobCompassStepHeader(
            R.drawable.jc_skills,
            R.string.onboarding_step_skills,
            R.string.skills_question_subtext,
        )
    }
}

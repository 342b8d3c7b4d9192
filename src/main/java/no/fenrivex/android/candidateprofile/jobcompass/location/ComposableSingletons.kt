/*
 * Keeps two composable lambdas as fields of an object, so each lambda is created once and reused
 * rather than on every composition. One draws the step header from the location icon, title and
 * autocomplete hint resources. The other shows the progress indicator at the LOCATION step.
 */
package no.fenrivex.android.candidateprofile.jobcompass.location

import androidx.compose.runtime.Composable

import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.jobcompass.common.JobCompassProgress
import no.fenrivex.android.candidateprofile.jobcompass.common.JobCompassStep
import no.fenrivex.android.candidateprofile.jobcompass.common.JobCompassStepHeader

// Composable lambdas used by JobCompassLocationFragment.
object `ComposableSingletons$JobCompassLocationFragmentKt` {
  internal val `lambda$-1428417945`: @Composable () -> Unit = {
    JobCompassStepHeader(
      R.drawable.jc_location,
      R.string.summary_location_item_title,
      R.string.locations_autocomplete_hint,
    )
  }

  internal val `lambda$2080198694`: @Composable () -> Unit = {
    JobCompassProgress(JobCompassStep.LOCATION)
  }
}

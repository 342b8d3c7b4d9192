/*
 * Supplies argument-free navigation actions from the job profile screen to job history or
 * education history. Each wraps one action id in ActionOnlyNavDirections, and the private
 * constructor leaves the companion as the only way in.
 */
package no.fenrivex.android.candidateprofile.profile

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import no.fenrivex.android.candidateprofile.R

public class JobProfileFragmentDirections private constructor() {
  public companion object {
    public fun toJobHistory(): NavDirections = ActionOnlyNavDirections(R.id.toJobHistory)

    public fun toEducationHistory(): NavDirections = ActionOnlyNavDirections(R.id.toEducationHistory)
  }
}

package no.fenrivex.android.candidateprofile.jobprofile.cv

import android.os.Bundle
import androidx.navigation.NavArgs
import no.fenrivex.android.navigation.getNavArg
import no.fenrivex.android.navigation.putNavArg

/**
 * The arguments of the job_profile_cv destination, in the shape Safe Args generates; names
 * and defaults are those of its nav graph.
 */
data class JobProfileComponentsFragmentArgs(
    val defaultTab: JobProfileComponentsTab = JobProfileComponentsTab.CV,
) : NavArgs {
    fun toBundle(): Bundle =
        Bundle().apply {
            putNavArg("defaultTab", defaultTab)
        }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): JobProfileComponentsFragmentArgs {
            bundle.classLoader = JobProfileComponentsFragmentArgs::class.java.classLoader
            val defaultTab: JobProfileComponentsTab = if (bundle.containsKey("defaultTab")) bundle.getNavArg<JobProfileComponentsTab>("defaultTab") else JobProfileComponentsTab.CV
            return JobProfileComponentsFragmentArgs(defaultTab)
        }
    }
}

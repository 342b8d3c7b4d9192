package no.fenrivex.android.candidateprofile.onboarding.worksituation

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The arguments of the work_situation destination, in the shape Safe Args generates; names
 * and defaults are those of its nav graph.
 */
data class WorkSituationFragmentArgs(
    val isOnboarding: Boolean = false,
) : NavArgs {
    fun toBundle(): Bundle =
        Bundle().apply {
            putBoolean("isOnboarding", isOnboarding)
        }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WorkSituationFragmentArgs {
            bundle.classLoader = WorkSituationFragmentArgs::class.java.classLoader
            val isOnboarding: Boolean = if (bundle.containsKey("isOnboarding")) bundle.getBoolean("isOnboarding") else false
            return WorkSituationFragmentArgs(isOnboarding)
        }
    }
}

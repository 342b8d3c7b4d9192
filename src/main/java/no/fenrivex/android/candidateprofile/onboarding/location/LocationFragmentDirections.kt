package no.fenrivex.android.candidateprofile.onboarding.location

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.oblera.nmp.R

/**
 * The actions of the onboarding location screen. One factory per action, in the shape Safe Args generates.
 */
class LocationFragmentDirections private constructor() {
    companion object {
        fun toSkills(): NavDirections = ActionOnlyNavDirections(R.id.toSkills)
    }
}

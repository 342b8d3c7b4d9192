package no.fenrivex.android.candidateprofile.onboarding.nextrole

import android.net.Uri
import androidx.fragment.app.Fragment
import no.fenrivex.android.navigation.buildDeeplink

/**
 * The destination onboarding_next_role of the jobprofile_onboarding_graph nav graph, opened by its deeplink
 * app://job/onboarding_next_role. Only its navigation entry is here; its part adds the screen.
 */
class NextRoleFragment : Fragment() {
    companion object {
        fun createDeeplink(
            isOnboarding: Boolean,
        ): Uri =
            buildDeeplink(
                "app://job/onboarding_next_role",
                "isOnboarding" to isOnboarding.toString(),
            )
    }
}

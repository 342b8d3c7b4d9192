package no.fenrivex.android.candidateprofile.onboarding.employment

import android.net.Uri
import androidx.fragment.app.Fragment
import no.fenrivex.android.navigation.buildDeeplink

/**
 * The destination onboarding_employment of the jobprofile_onboarding_graph nav graph, opened by its deeplink
 * app://job/onboarding_employment. Only its navigation entry is here; its part adds the screen.
 */
class EmploymentFragment : Fragment() {
    companion object {
        fun createDeeplink(): Uri = buildDeeplink("app://job/onboarding_employment")
    }
}

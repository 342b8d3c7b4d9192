package no.fenrivex.android.candidateprofile.onboarding.location

import android.net.Uri
import androidx.fragment.app.Fragment
import no.fenrivex.android.navigation.buildDeeplink

/**
 * The destination onboarding_location of the jobprofile_onboarding_graph nav graph, opened by its deeplink
 * app://job/onboarding_location. Only its navigation entry is here; its part adds the screen.
 */
class LocationFragment : Fragment() {
    companion object {
        fun createDeeplink(): Uri = buildDeeplink("app://job/onboarding_location")
    }
}

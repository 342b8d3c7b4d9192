package no.fenrivex.android.candidateprofile.onboarding.education

import android.net.Uri
import androidx.fragment.app.Fragment
import no.fenrivex.android.navigation.buildDeeplink

/**
 * The destination onboarding_education of the jobprofile_onboarding_graph nav graph, opened by its deeplink
 * app://job/onboarding_education. Only its navigation entry is here; its part adds the screen.
 */
class EducationFragment : Fragment() {
    companion object {
        fun createDeeplink(): Uri = buildDeeplink("app://job/onboarding_education")
    }
}

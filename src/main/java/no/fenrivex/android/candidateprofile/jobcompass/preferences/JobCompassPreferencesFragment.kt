/*
 * Hosts the preferences step's Compose UI in a fragment. onCreateView returns a ComposeView that
 * draws JobCompassPreferencesView inside NMPTheme with a Koin-provided view model. The companion
 * builds the deeplink to this destination.
 */
package no.fenrivex.android.candidateprofile.jobcompass.preferences

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.navigation.buildDeeplink
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The compass's preferences step, the destination jobcompass_preferences of the
 * new_job_profile_graph nav graph, opened by its deeplink app://job/jobcompass_preferences.
 */
class JobCompassPreferencesFragment : Fragment() {

    /**
     * Resolved through Koin on first use, the view model is scoped to this fragment and survives
     * configuration changes.
     */
    private val viewModel: JobCompassPreferencesViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    JobCompassPreferencesView(viewModel)
                }
            }
        }

    companion object {
        /**
         * The path must match the deeplink the nav graph declares for jobcompass_preferences,
         * since opening the step by URI relies on it.
         */
        fun createDeeplink(): Uri = buildDeeplink("app://job/jobcompass_preferences")
    }
}

/*
 * Hosts the job profile screen on ScreenFragment with an empty screen state and JobProfileView.
 * The presenter is supplied by Koin injection, the layout comes from job_profile_view, and a
 * companion helper parses the screen's fixed deep-link URI.
 */
package no.fenrivex.android.candidateprofile.profile

import android.net.Uri
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.screen.EmptyScreenState
import no.fenrivex.android.screen.ScreenFragment
import org.koin.android.ext.android.inject

class JobProfileFragment : ScreenFragment<EmptyScreenState, JobProfileView>() {

    companion object {
        fun createDeeplink(): Uri = Uri.parse("app://job/job_profile")
    }

    override val presenter: JobProfilePresenter by inject()
    override fun layoutId(): Int {
        return R.layout.job_profile_view
    }
}

package no.fenrivex.android.candidateprofile.salary.jobtype

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.navigation.buildDeeplink

/**
 * The destination job_type of the job_type_graph nav graph, opened by its deeplink
 * app://job/salary_job_type: whether the employment [id]'s salary is for full or part time.
 */
class JobTypeFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent { NMPTheme { JobTypeView(id = requireArguments().getLong("id")) } }
        }

    companion object {
        fun createDeeplink(id: Long): Uri = buildDeeplink("app://job/salary_job_type", "id" to id.toString())
    }
}

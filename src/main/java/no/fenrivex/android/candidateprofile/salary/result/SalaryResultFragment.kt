package no.fenrivex.android.candidateprofile.salary.result

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.navigation.buildDeeplink
import no.fenrivex.android.navigation.getNavigator

/**
 * The destination salary_result of the salary_result_graph nav graph, opened by its deeplink
 * app://job/salary_result: the comparison of the employment [id]'s salary (0: none entered).
 */
class SalaryResultFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    SalaryResultView(id = arguments?.getLong("id") ?: 0L, onClickGoBack = { context.getNavigator().goBack(context) })
                }
            }
        }

    companion object {
        fun createDeeplink(id: Long): Uri = buildDeeplink("app://job/salary_result", "id" to id.toString())
    }
}

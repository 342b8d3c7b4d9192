package no.fenrivex.android.candidateprofile.salary.employment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.candidateprofile.data.LastEmployment
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The destination salary_employment of the salary_employment_graph nav graph, reached by
 * RootGraphDirections.toSalaryEmployment with the employment (its JSON) the salary is for, or none for a new one.
 */
class SalaryEmploymentFragment : Fragment() {
    private val viewModel: SalaryEmploymentViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val lastEmployment = arguments?.getString("lastEmployment")?.let { Gson().fromJson(it, LastEmployment::class.java) }
        return ComposeView(requireContext()).apply {
            setContent { NMPTheme { SalaryEmploymentView(viewModel, lastEmployment) } }
        }
    }
}

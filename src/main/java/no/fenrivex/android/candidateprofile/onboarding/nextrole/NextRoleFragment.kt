package no.fenrivex.android.candidateprofile.onboarding.nextrole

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
 * The destination onboarding_next_role of the jobprofile_onboarding_graph nav graph, opened by its deeplink
 * app://job/onboarding_next_role: the next role the user wants, in the onboarding or on its own.
 */
class NextRoleFragment : Fragment() {
    private val viewModel: NextRoleViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            val isOnboarding = arguments?.getBoolean("isOnboarding") ?: false
            setContent { NMPTheme { NextRoleView(viewModel, isOnboarding) } }
        }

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

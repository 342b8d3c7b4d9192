/*
 * Shows the debug menu as Compose content inside a fragment, with each control of DebugScreen
 * wired to the matching DebugViewModel member. applyState is collected, so the screen redraws
 * whenever it changes. Applying saves the choices through the view model and then ends the whole
 * app process, so they take effect on the next start.
 */
package no.fenrivex.mypage.debug

import android.os.Bundle
import android.os.Process
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.track.RefinerHelper
import no.fenrivex.mypage.DebugScreen
import no.fenrivex.mypage.DebugViewModel
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The debug menu (my page graph's my_pages_debug): the Compose [DebugScreen] over [DebugViewModel]. */
class DebugFragment : Fragment() {

    /**
     * Koin's viewModel delegate scopes the view model to this fragment, so it survives
     * configuration changes.
     */
    private val viewModel by viewModel<DebugViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    // collectAsState redraws the screen whenever applyState emits, and the apply
                    // button's enabled state follows it.
                    val applyEnabled by viewModel.applyState.collectAsState()
                    // Callbacks that need a Context call requireContext(), and the survey callback
                    // resolves RefinerHelper from Koin, only when the control is clicked, not when
                    // the screen is composed.
                    DebugScreen(
                        currentHost = viewModel.currentHost,
                        hostOptions = viewModel.hostOptions,
                        environment = viewModel.environment,
                        environments = viewModel.environments,
                        applyEnabled = applyEnabled,
                        shouldShowEnabled = viewModel::shouldShowEnabled,
                        hasFeaturePref = viewModel::hasFeaturePref,
                        hasPendingFeaturePref = viewModel::hasPendingFeaturePref,
                        onNavigateBack = { findNavController().popBackStack() },
                        onHostChanged = viewModel::setAppHost,
                        onEnvironmentChanged = viewModel::setEnvironment,
                        onFeaturePrefChanged = viewModel::setFeaturePref,
                        onApply = ::apply,
                        onSendTestPriceChanged = viewModel::sendTestPriceChangedNotification,
                        onSendTestSavedSearch = viewModel::sendTestSavedSearchNotification,
                        onSendTestMessage = viewModel::sendTestMessageNotification,
                        onSendTestGeneric = viewModel::sendTestGenericNotification,
                        onOpenPulseUnicorn = { viewModel.openPulseUnicornActivity(requireContext()) },
                        onOpenSurvey = { get<RefinerHelper>().surveyTest() },
                    )
                }
            }
        }

    /** Keeps the choices and ends the app, which takes them when started again. */
    private fun apply() {
        // viewModel.apply reports a bad host with IllegalArgumentException; the message is shown
        // and the app stays open so the host can be corrected.
        try {
            viewModel.apply()
        } catch (e: IllegalArgumentException) {
            Toast.makeText(requireContext(), "Faulty host: ${e.message}", Toast.LENGTH_SHORT).show()
            return
        }
        // finishAffinity closes this task's activities before the process is killed.
        requireActivity().finishAffinity()
        // Killing the process drops every object held in memory, so nothing set up with the old
        // host or environment survives, and the next launch starts fresh.
        Process.killProcess(Process.myPid())
    }
}

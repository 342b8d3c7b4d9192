/*
 * Shows an eID verification popup in Compose, sends its button clicks to EidVerificationViewModel
 * and reacts to the verification events that the view model emits. The loading flag flows from the
 * view model into the screen. Events flow back through handleVerificationEvent, which either
 * navigates back or reports a successful result to EidResultHandler. After the eID flow is
 * launched, that report waits until the fragment is resumed. A HideBottomBarController observer is
 * attached to the view lifecycle in onViewCreated and detached in onDestroyView.
 */
package com.oblera.nmp.mobility.adinput.eid

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.oblera.nmp.foundation.adinput.eid.EidResultHandler
import com.oblera.nmp.mobility.adinput.navigation.mobilityAdInputNavigationModule
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.Feature
import no.fenrivex.android.FeatureToggles
import no.fenrivex.android.auth.AccountHelper
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.navigation.getNavigator
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.loadKoinModules
import kotlinx.coroutines.launch

class EidVerificationFragment : Fragment() {
    val viewModel by viewModel<EidVerificationViewModel>()
    private val hideBottomBarController = HideBottomBarController(this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The navigation module is loaded only while the toggle is on, and it is loaded again on
        // every onCreateView call, for example each time the view is recreated.
        if (FeatureToggles.supports(Feature.AD_INSERTION_MVV)) {
            loadKoinModules(mobilityAdInputNavigationModule)
        }
        return ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    Box(
                        modifier = Modifier
                            .background(WarpTheme.colors.background.default)
                            .fillMaxWidth(),
                    ) {
                        // Keyed on the view model, so collection starts once when the Box enters
                        // composition and stops when it leaves; it restarts only if a different
                        // view model instance is passed.
                        LaunchedEffect(viewModel) {
                            viewModel.verificationState.collect { event ->
                                handleVerificationEvent(event)
                            }
                        }
                        // Each emission from the loading flow recomposes the popup with the new
                        // value.
                        val isLoading by viewModel.isLoading().collectAsState()
                        MobilityEidVerificationPopupScreen(
                            isLoading = isLoading,
                            onVerifyWithEidClicked = { viewModel.startEiDVerification() },
                            onCancelClicked = { viewModel.cancel() },
                        )
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycle.addObserver(hideBottomBarController)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewLifecycleOwner.lifecycle.removeObserver(hideBottomBarController)
    }

    fun handleVerificationEvent(navigationEvent: EidVerificationViewModel.VerificationEvent) {
        when (navigationEvent) {
            EidVerificationViewModel.VerificationEvent.Cancel -> {
                val context: Context = requireContext()
                // Navigation goes through the fragment's own context, so requireContext throws if
                // the fragment is not attached at that moment.
                context.getNavigator().goBack(context)
            }
            // The callback uses the fragment's lifecycleScope rather than the view's, so the
            // pending report is kept even if the view is destroyed while the eID flow is showing.
            EidVerificationViewModel.VerificationEvent.StartEiDVerification -> AccountHelper.launchEiD(requireContext()) {
                lifecycleScope.launch {
                    // Runs handleResult(true) once, the first time the fragment reaches RESUMED
                    // after the eID callback fires. Later resumes do not report it again.
                    var reported = false
                    // This call suspends until the fragment is destroyed, so the coroutine stays
                    // active after the single report.
                    this@EidVerificationFragment.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                        if (!reported) {
                            reported = true
                            EidResultHandler.handleResult(true)
                        }
                    }
                }
            }
            // Unlike the launch path, this reports success at once without waiting for a resume.
            EidVerificationViewModel.VerificationEvent.Verified -> EidResultHandler.handleResult(true)
        }
    }
}

/*
 * Shows an eID verification popup in a Compose view and turns the view model's verification events
 * into actions. onCreateView registers the navigation module, builds the themed screen and starts
 * collecting verificationState. The popup's proceed and cancel buttons go to the view model, which
 * answers with events. handleVerificationEvent then launches eID, navigates back or reports the
 * result to EidResultHandler. The bottom bar controller is attached for the lifetime of the
 * fragment's view.
 */
package com.oblera.nmp.mobility.adinput.eid.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.oblera.nmp.foundation.adinput.eid.EidResultHandler
import com.oblera.nmp.mobility.adinput.eid.presentation.EidVerificationViewModel.VerificationEvent
import com.oblera.nmp.mobility.adinput.navigation.mobilityAdInputNavigationModule
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import no.fenrivex.android.auth.AccountHelper
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.navigation.getNavigator
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.loadKoinModules

class EidVerificationFragment : Fragment() {
    private val viewModel: EidVerificationViewModel by viewModel()
    private val hideBottomBarController = HideBottomBarController(this)

    @Suppress("LongMethod")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Runs on every call to onCreateView, before any event can be handled.
        loadKoinModules(mobilityAdInputNavigationModule)

        return ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    Box(
                        modifier = Modifier
                            .background(color = WarpTheme.colors.background.default)
                            .fillMaxWidth(),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // Keyed on the view model, so collection starts once per composition and
                        // stops when the Box leaves composition.
                        LaunchedEffect(viewModel) {
                            viewModel.verificationState.collect { handleVerificationEvent(it) }
                        }
                        // The popup recomposes whenever the loading flag changes.
                        val isLoading = viewModel.isLoading().collectAsState()

                        MobilityEidVerificationPopupScreen(
                            isLoading = isLoading.value,
                            onProceed = {
                                viewModel.startEiDVerification()
                            },
                            onCancel = {
                                viewModel.cancel()
                            },
                        )
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observes the view lifecycle rather than the fragment lifecycle, so bottom bar hiding
        // follows the view's creation and destruction.
        viewLifecycleOwner.lifecycle.addObserver(hideBottomBarController)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detached here so a recreated view does not leave a stale observer on the old lifecycle.
        viewLifecycleOwner.lifecycle.removeObserver(hideBottomBarController)
    }

    private fun handleVerificationEvent(navigationEvent: VerificationEvent) {
        when (navigationEvent) {
            VerificationEvent.StartEiDVerification -> {
                // The callback uses the fragment's lifecycleScope, so the wait below survives the
                // fragment pausing while the external eID flow is shown.
                AccountHelper.launchEiD(requireContext()) {
                    lifecycleScope.launch {
                        // Report the result once the fragment is resumed after the eID flow
                        repeatOnLifecycle(Lifecycle.State.RESUMED) {
                            EidResultHandler.handleResult(true)
                            // Cancelling the outer coroutine stops repeatOnLifecycle from running
                            // the block again on later resumes, so the result is reported only
                            // once.
                            this@launch.cancel()
                        }
                    }
                }
            }

            VerificationEvent.Cancel -> {
                val context = requireContext()
                getNavigator(context).goBack(context)
            }

            VerificationEvent.Verified -> {
                // The user is already verified, so the result is reported directly without
                // launching eID.
                EidResultHandler.handleResult(true)
            }
        }
    }
}

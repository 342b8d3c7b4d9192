/*
 * Shows an eID verification prompt for an ad as a Compose screen and turns the view model's
 * navigation events into app actions. The ad id from the navigation arguments goes to the view
 * model when the user confirms or goes back, and the fragment collects the view model's navState
 * flow to react. Starting verification launches the eID flow through AccountHelper and reports a
 * result to EidResultHandler once the fragment is resumed again. Moving to the next screen reports
 * the result at once.
 */
package no.fenrivex.recommerce.adinput.eid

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
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.foundation.adinput.eid.EidResultHandler
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import no.fenrivex.android.auth.AccountHelper
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.navigation.getNavigator
import org.koin.androidx.viewmodel.ext.android.viewModel

class EiDVerificationFragment : Fragment() {
    private val args by navArgs<EiDVerificationFragmentArgs>()
    internal val viewModel: EiDVerificationViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    Box(
                        modifier = Modifier
                            .background(WarpTheme.colors.background.default)
                            .fillMaxWidth(),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Keyed on viewModel, so the collection starts once when this enters
                        // composition, restarts only if the view model instance changes, and is
                        // cancelled when the composable leaves.
                        LaunchedEffect(viewModel) {
                            viewModel.navState.collect {
                                handleNavigationEvent(it)
                            }
                        }

                        // Each emission of the loading flow recomposes the popup, so the screen
                        // follows the view model's loading state.
                        val isLoading = viewModel.isLoading().collectAsState().value
                        EiDVerificationPopupScreen(
                            isLoading,
                            { viewModel.startEiDVerification(args.adId) },
                            { viewModel.goBack(args.adId) })
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered on the view lifecycle, so each new view gets its own observer.
        viewLifecycleOwner.lifecycle.addObserver(
            HideBottomBarController(this)
        )
        // Runs in onViewCreated, so the launch event is logged again each time the view is
        // recreated, for example when returning from the back stack.
        viewModel.logEidVerificationConfirmationLaunchEvent(args.adId)
    }

    internal fun handleNavigationEvent(event: EiDVerificationViewModel.NavigationEvent) {
        when (event) {
            EiDVerificationViewModel.NavigationEvent.GoBack -> {
                val context = requireContext()
                context.getNavigator().goBack(context)
            }

            EiDVerificationViewModel.NavigationEvent.StartEiDVerification -> {
                AccountHelper.launchEiD(requireContext()) {
                    // Tied to the view lifecycle, so the pending report is dropped if the view is
                    // destroyed first.
                    viewLifecycleOwner.lifecycleScope.launch {
                        // Report the result once the fragment is resumed after the eID flow
                        repeatOnLifecycle(Lifecycle.State.RESUMED) {
                            EidResultHandler.handleResult(true)
                            // Cancelling the outer launch makes the result report only once;
                            // without it, repeatOnLifecycle would rerun the block on every later
                            // resume.
                            this@launch.cancel()
                        }
                    }
                }
            }

            EiDVerificationViewModel.NavigationEvent.GoToNextScreen -> {
                // Reports the same true result as the eID path, but without waiting for a resume.
                EidResultHandler.handleResult(true)
            }
        }
    }
}

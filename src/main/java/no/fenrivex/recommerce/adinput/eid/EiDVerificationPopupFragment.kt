/*
 * Shows a Compose popup asking the seller to confirm eID verification for an ad, then reports the
 * outcome to the calling screen as a fragment result. Proceed and cancel taps go to the view
 * model, which emits navigation events on navState. The fragment collects those events and maps
 * each one to a Boolean under BUNDLE_KEY_VERIFIED, sent on FRAGMENT_REQUEST_KEY, before navigating
 * back. The ad id comes from the navigation args and is passed to the logging, proceed and cancel
 * calls.
 */
package no.fenrivex.recommerce.adinput.eid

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
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.coroutines.launch
import no.fenrivex.android.auth.AccountHelper
import no.fenrivex.android.bottombar.ui.HideBottomBarController
import no.fenrivex.android.navigation.navigator
import no.fenrivex.recommerce.adinput.eid.EiDVerificationViewModel.NavigationEvent
import no.fenrivex.recommerce.adinput.eid.EiDVerificationViewModel.NavigationEvent.GoBack
import no.fenrivex.recommerce.adinput.eid.EiDVerificationViewModel.NavigationEvent.GoToNextScreen
import no.fenrivex.recommerce.adinput.eid.EiDVerificationViewModel.NavigationEvent.StartEiDVerification
import org.koin.androidx.viewmodel.ext.android.viewModel

class EiDVerificationPopupFragment : Fragment() {

    private val args by navArgs<EiDVerificationFragmentArgs>()
    private val viewModel by viewModel<EiDVerificationViewModel>()

    companion object {
        // The calling screen listens on this request key and reads BUNDLE_KEY_VERIFIED as a
        // Boolean, so renaming either value breaks that screen.
        const val FRAGMENT_REQUEST_KEY = "eid_verification_popup_fragment_screen"
        const val BUNDLE_KEY_VERIFIED = "is_verified"
    }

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
                            .fillMaxWidth()
                    ) {
                        // Keyed on the view model, so collection starts once per composition and
                        // is cancelled when the composition leaves.
                        LaunchedEffect(viewModel) {
                            viewModel.navState.collect(::handleNavigationEvent)
                        }
                        EiDVerificationPopupScreen(
                            isLoading = viewModel.isLoading().collectAsState().value,
                            onProceed = {
                                viewModel.startEiDVerification(args.adId)
                            },
                            onCancel = {
                                viewModel.goBack(args.adId)
                            }
                        )
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The bottom bar is tied to the view lifecycle, not the fragment lifecycle, so it follows
        // this view's creation and destruction.
        viewLifecycleOwner.lifecycle.addObserver(HideBottomBarController(this))
        // onViewCreated runs each time the view is recreated, so returning to this fragment from
        // the back stack logs the launch event again.
        viewModel.logEidVerificationConfirmationLaunchEvent(args.adId)
    }

    /**
     * Each branch sets the fragment result before it navigates, so the caller receives the outcome
     * once this screen is gone.
     */
    private fun handleNavigationEvent(navigationEvent: NavigationEvent) {
        when(navigationEvent) {
            GoBack -> {
                requireContext().run {
                    // Cancelling reports the ad as not verified.
                    setFragmentResult(FRAGMENT_REQUEST_KEY, bundleOf(BUNDLE_KEY_VERIFIED to false))
                    navigator.goBack(this)
                }
            }
            StartEiDVerification -> {
                requireContext().apply {
                    // The verified result is set inside the callback passed to launchEiD, not when
                    // the flow starts.
                    AccountHelper.launchEiD(this) {
                        requireContext().apply {
                            setFragmentResult(FRAGMENT_REQUEST_KEY, bundleOf(BUNDLE_KEY_VERIFIED to true))
                            // Launching in the view lifecycle scope cancels the wait for RESUMED
                            // if the view is destroyed first.
                            viewLifecycleOwner.lifecycleScope.launch {
                                // Navigate back only once the fragment is resumed again after the EiD flow
                                this@EiDVerificationPopupFragment.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                                    navigator.goBack(this@apply)
                                }
                            }
                        }
                    }
                }
            }
            // The precheck found the seller verified already: reported as verified, without the eID sign-in.
            GoToNextScreen -> requireContext().run {
                setFragmentResult(FRAGMENT_REQUEST_KEY, bundleOf(BUNDLE_KEY_VERIFIED to true))
                navigator.goBack(this)
            }
        }
    }
}
